/*
 * Logs a user in. It fills a RequestBuilder with the users/login endpoint, a JSON Content-Type
 * header and an encoded email-and-password body. BaseService.buildRequest then turns the builder
 * into request data, and BaseService's HTTP client sends it as a POST. The reply is decoded into
 * an AuthResponse. Every header and body must be added to the builder before buildRequest runs.
 */
package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.auth.AuthResponse
import com.peldalio.shared.datasource.network.model.auth.LoginRequest
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.AuthService
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

internal class AuthServiceImpl(private val authService: BaseService) : AuthService {

    /**
     * Network and decoding exceptions are not caught here, so they reach the caller.
     */
    override suspend fun login(email: String, password: String): AuthResponse? {
        val builder = RequestBuilder().apply {
            endpoint("users/login")

            val loginRequest = LoginRequest(email = email, password = password)
            // A request may carry only a single body
            if (contents.any { it is RequestContent.Body }) {
                throw IllegalStateException("You can pass only one body data inside the request")
            }
            // The header declares the body format, matching the JSON text produced on the next
            // line.
            header(HttpHeaders.ContentType, "application/json")
            // The body is encoded once here and stored next to its object, so the request carries
            // both forms.
            val bodyString = jsonWithIgnoredUnknownKeys.encodeToString(LoginRequest.serializer(), loginRequest)
            contents.add(RequestContent.Body(loginRequest, bodyString))
        }

        val response = authService.httpClient.post(authService.buildRequest(builder, HttpMethod.Post))
        // The reply is read as a generic JsonElement and turned back into text. It is then decoded
        // with the same Json instance that encoded the request.
        val json = response.body<JsonElement>()

        return jsonWithIgnoredUnknownKeys.decodeFromString(AuthResponse.serializer(), json.toString())
    }
}
