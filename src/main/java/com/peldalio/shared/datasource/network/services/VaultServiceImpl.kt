/*
 * Sends card data to the vault endpoint and returns the decoded VaultData. postTokens fills one
 * RequestBuilder with the endpoint, the access token header and a single JSON body, and the shared
 * BaseService turns it into a POST request. The reply is read as a JsonElement first and then
 * decoded with unknown keys ignored.
 */
package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.vault.CardFields
import com.peldalio.shared.datasource.network.model.vault.TempCardTokenRequest
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.VaultService
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

/**
 * Implementation of [VaultService].
 *
 * This class is responsible for making API calls related to vaulting operations.
 *
 */
internal class VaultServiceImpl(
    private val vaultService: BaseService,
) : VaultService {
    @Suppress("TooGenericExceptionThrown")
    override suspend fun postTokens(accessToken: String, cardDetails: CardFields, isTempToken: Boolean?): VaultData {
        val requestBuilder: RequestBuilder = RequestBuilder().apply {
            endpoint(Type.VAULT.getResultSuffix())
            // The token goes in as given, with no "Bearer " prefix, unlike the Authorization
            // header in the sandbox service.
            header("Mh-Authorization", accessToken)
            // A null flag takes the else branch, so null and false both send the full CardFields.
            if (isTempToken == true) {
                // The temp-token body is built from the card number and the flag only, so none of
                // the other card fields are sent.
                val tempCardTokenRequest =
                    TempCardTokenRequest(
                        cardNumber = cardDetails.number,
                        isTempToken = isTempToken,
                    )

                // Allows at most one Body in contents and throws IllegalStateException if one is
                // already present.
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }

                header(HttpHeaders.ContentType, "application/json")
                // bodyString is pre-encoded with the same lenient Json instance that is later used
                // to decode the reply.
                contents.add(
                    RequestContent.Body(
                        value = tempCardTokenRequest,
                        bodyString = jsonWithIgnoredUnknownKeys.encodeToString(
                            TempCardTokenRequest.serializer(),
                            tempCardTokenRequest,
                        ),
                    ),
                )
            } else {
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }

                header(HttpHeaders.ContentType, "application/json")
                // The full card details are serialized as the body.
                contents.add(
                    RequestContent.Body(
                        value = cardDetails,
                        bodyString = jsonWithIgnoredUnknownKeys.encodeToString(
                            CardFields.serializer(),
                            cardDetails,
                        ),
                    ),
                )
            }
        }

        val response = vaultService.httpClient.post(
            vaultService.buildRequest(requestBuilder, HttpMethod.Post),
        )
        // Read the raw JSON first, then decode it leniently (unknown keys are ignored)
        val json = response.call.body<JsonElement>()
        // A reply that does not match VaultData makes decodeFromString throw, and the exception is
        // not caught here.
        return jsonWithIgnoredUnknownKeys.decodeFromString(
            VaultData.serializer(),
            json.toString(),
        )
    }
}
