package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentResponse
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.services.SandboxService
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

/**
 * Implementation of [SandboxService].
 *
 * This class is responsible for making API calls related to working in sandbox mode.
 *
 */
internal class SandboxServiceImpl(
    private val sandboxService: BaseService,
) : SandboxService {
    override suspend fun getDemoIntents(accessToken: String): DemoIntentResponse {
        val requestBuilder = RequestBuilder().apply {
            // The sandbox call sends the token with the standard Bearer scheme in the
            // Authorization header.
            header("Authorization", "Bearer $accessToken")
            endpoint("d/sandbox/demo-intents/")
        }
        val response = sandboxService.httpClient.get(
            sandboxService.buildRequest(requestBuilder, HttpMethod.Get),
        )
        // Read the raw JSON first, then decode it leniently (unknown keys are ignored)
        val json = response.call.body<JsonElement>()
        // The body is turned back into text and parsed again; a field DemoIntentResponse requires
        // but the response lacks still makes this throw.
        return jsonWithIgnoredUnknownKeys.decodeFromString(
            DemoIntentResponse.serializer(),
            json.toString(),
        )
    }
}
