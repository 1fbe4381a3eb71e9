/*
 * Wraps an HttpClient with generic get, post, patch, put and delete helpers that turn a caller's
 * RequestBuilder lambda into a request and decode the JSON response into the caller's reified
 * type. Each helper applies the lambda to a fresh RequestBuilder and hands it, with its
 * HttpMethod, to buildRequest inherited from KmmBaseService. It then sends the request through
 * httpClient and decodes the reply. Get always decodes the body, while the other four skip the
 * body when T is Unit.
 */
package com.peldalio.shared.datasource.network.base

import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * baseUrl and enableLogs are only forwarded to KmmBaseService. httpClient must be public because
 * the public inline helpers below read it at their call sites.
 */
public class BaseService(public val httpClient: HttpClient, baseUrl: String, enableLogs: Boolean): KmmBaseService(baseUrl, enableLogs) {

    /**
     * Get has no Unit check, so asking for Unit still reads and decodes the body.
     */
    public suspend inline fun <reified T> get(noinline requestBuilder: RequestBuilder.() -> Unit = {}): T {
        val builder = RequestBuilder().apply(requestBuilder)
        val reqJsonElement = httpClient.get(buildRequest(builder, HttpMethod.Get))
            .body<JsonElement>()

        // The element is turned back into text so that jsonWithIgnoredUnknownKeys, not the
        // client's own converter, decodes it with T's serializer.
        return jsonWithIgnoredUnknownKeys.decodeFromString<T>(reqJsonElement.toString())
    }

    public suspend inline fun <reified T> post(noinline requestBuilder: RequestBuilder.() -> Unit = {}): T {
        val builder = RequestBuilder().apply(requestBuilder)
        val response = httpClient.post(buildRequest(builder, HttpMethod.Post))

        // A Unit result skips reading and decoding of the response body, which may be empty
        return if (T::class.simpleName == Unit::class.simpleName) {
            // The unchecked cast holds because this branch runs only when T's simple name matches
            // Unit's.
            Unit as T
        } else {
            // The body is read as a JsonElement, re-serialized to a string and decoded with
            // jsonWithIgnoredUnknownKeys, using the serializer for the reified T.
            jsonWithIgnoredUnknownKeys.decodeFromString<T>(response.body<JsonElement>().toString())
        }
    }

    /**
     * Patch repeats post's steps, differing only in the client call and HttpMethod.Patch.
     */
    public suspend inline fun <reified T> patch(noinline requestBuilder: RequestBuilder.() -> Unit = {}): T {
        val builder = RequestBuilder().apply(requestBuilder)
        val response = httpClient.patch(buildRequest(builder, HttpMethod.Patch))

        return if (T::class.simpleName == Unit::class.simpleName) {
            Unit as T
        } else {
            jsonWithIgnoredUnknownKeys.decodeFromString<T>(response.body<JsonElement>().toString())
        }
    }

    /**
     * Put repeats post's steps with httpClient.put and HttpMethod.Put.
     */
    public suspend inline fun <reified T> put(noinline requestBuilder: RequestBuilder.() -> Unit = {}): T {
        val builder = RequestBuilder().apply(requestBuilder)
        val response = httpClient.put(buildRequest(builder, HttpMethod.Put))

        return if (T::class.simpleName == Unit::class.simpleName) {
            Unit as T
        } else {
            jsonWithIgnoredUnknownKeys.decodeFromString<T>(response.body<JsonElement>().toString())
        }
    }

    /**
     * Delete repeats post's steps with httpClient.delete and HttpMethod.Delete.
     */
    public suspend inline fun <reified T> delete(noinline requestBuilder: RequestBuilder.() -> Unit = {}): T {
        val builder = RequestBuilder().apply(requestBuilder)
        val response = httpClient.delete(buildRequest(builder, HttpMethod.Delete))

        return if (T::class.simpleName == Unit::class.simpleName) {
            Unit as T
        } else {
            jsonWithIgnoredUnknownKeys.decodeFromString<T>(response.body<JsonElement>().toString())
        }
    }
}
