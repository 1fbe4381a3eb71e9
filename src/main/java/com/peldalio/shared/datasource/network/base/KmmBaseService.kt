/*
 * Turns a RequestBuilder's output into a Ktor HttpRequestBuilder. The builder yields a URL suffix
 * and a list of typed contents, which buildRequest splits into headers, queries and a body and
 * applies on top of the base URL. It adds a cross-platform version header when one is stored, and
 * always adds a "lang" query taken from the current locale. When logs are enabled, the finished
 * request is printed as a curl command.
 */
package com.peldalio.shared.datasource.network.base

import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.util.Constants
import com.peldalio.shared.util.DefaultLogManager
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

open class KmmBaseService(
    private val baseUrl: String,
    private val enableLogs: Boolean
) {

    fun buildRequest(
        requestBuilder: RequestBuilder,
        method: HttpMethod
    ): HttpRequestBuilder {
        // Build the API operation
        val builderData = requestBuilder.build()
        // The suffix is appended to baseUrl with no separator, so a baseUrl of "a/" and a suffix
        // of "b" give "a/b".
        val urlSuffix = builderData.first
        val headers = builderData.second.filterIsInstance<RequestContent.Header>()
        val queries = builderData.second.filterIsInstance<RequestContent.Query>()
        val body = builderData.second.filterIsInstance<RequestContent.Body>()


        // Create the request builder
        val request = HttpRequestBuilder()

        // Add the URL Components
        val url = baseUrl + urlSuffix
        request.url(url)

        // Add the URL Queries
        for (parameter in queries) {
            request.parameter(parameter.key, parameter.value)
        }

        // Add the Headers
        headers.forEach {
            request.header(it.key, it.value)
        }

        // Add cp version header
        if (!PeldaLioStore.crossPlatformVersion.isNullOrEmpty()) {
            request.header(Constants.CP_VERSION_HEADER, PeldaLioStore.crossPlatformVersion)
        }

        // Add the Body
        if (body.isNotEmpty()) {
            // Only the first Body entry is applied and any later ones are ignored; a null value
            // throws here because of the non-null assertion.
            val bodyRequest = body.first().value
            request.setBody(bodyRequest!!)
        }


        // Add the locale language
        request.parameter("lang", LocalizationManager.getLocale().name.lowercase())

        //Log request headers and body
        if (enableLogs) {
            val bodyRequest = body.firstOrNull()
            request.printCURLDescription(bodyString = bodyRequest?.bodyString, method = method.value)
        }

        return request
    }

}


private fun HttpRequestBuilder.printCURLDescription(
    bodyString: String? = null,
    method: String
) {
    // This runs after every parameter has been added, so the URL string already holds the queries
    // and the lang parameter.
    val urlString = this.url.buildString()
    val commands = mutableListOf<String>()
    commands.add("$ curl -v")
    commands.add("-X $method")

    val headerFields = headers.entries()

    headerFields.forEach {
        it.value.forEach { headerValue ->
            // Escape Quotes in the headerValue
            val safeHeaderValue = headerValue.replace("\"", "\\\"")

            commands.add("-H \"${it.key}: $safeHeaderValue\"")
        }
    }

    bodyString?.let {
        // An existing backslash-quote first gains one more backslash, and then every quote is
        // escaped, so \" in the body ends up as \\\" in the command.
        val safeBodyString = it.replace("""\"""", """\\"""")
            .replace("\"", "\\\"")

        commands.add("-d \"$safeBodyString\"")
    }

    commands.add("\"$urlString\"")


    // The parts are joined with a backslash, a newline and a tab, so the logged command spans
    // several lines as shell continuation lines.
    DefaultLogManager.debug(commands.joinToString(" \\\n\t"))
}
