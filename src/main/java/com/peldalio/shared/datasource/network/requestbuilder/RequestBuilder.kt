package com.peldalio.shared.datasource.network.requestbuilder

import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.http.HttpHeaders

/**
 * Collects the parts of one request; build() gives the endpoint and the parts in the order added.
 */
class RequestBuilder {
    private var endpoint: String = ""
    val contents: MutableList<RequestContent> = mutableListOf()

    fun endpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    fun header(key: String, value: String) {
        contents.add(RequestContent.Header(key, value))
    }

    fun query(key: String, value: String) {
        contents.add(RequestContent.Query(key, value))
    }

    /**
     * Sends value as the JSON body; a request may carry only one.
     */
    inline fun <reified T> body(value: T) {
        check(contents.none { it is RequestContent.Body }) { "You can pass only one body data inside the request" }
        header(HttpHeaders.ContentType, "application/json")
        contents.add(RequestContent.Body(value, jsonWithIgnoredUnknownKeys.encodeToString(value)))
    }

    fun build(): Pair<String, List<RequestContent>> = endpoint to contents
}
