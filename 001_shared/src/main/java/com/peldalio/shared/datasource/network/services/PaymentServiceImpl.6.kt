package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.StatusResponse
import com.peldalio.shared.datasource.network.model.card.DeleteSavedCardRequest
import com.peldalio.shared.datasource.network.model.payment.UpdateMethodRequest
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Sends payout and saved-card requests through the shared BaseService client and decodes the JSON
 * replies into model types.
 */
class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    /**
     * Posts to the payout update-method endpoint for this intent and returns the payout as the
     * server reports it afterwards.
     */
    override suspend fun resetPayoutSelectedMethod(payoutIntentId: String): PayoutDetails {
        DefaultLogManager.info("Start resetting payout method for payout intent ID: $payoutIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYOUT.resultSuffix}$payoutIntentId/update-method/")
        val requestBody = UpdateMethodRequest(null, null, true)
        DefaultLogManager.debug("Request Body: $requestBody")

        val response = try {
            val builder = RequestBuilder().apply {
                endpoint(Type.PAYOUT.resultSuffix + payoutIntentId + "/update-method/")
                // A request may carry only one body
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                // The body holds both the request object and its JSON string, encoded with the
                // same Json configuration that is used to decode the reply.
                contents.add(RequestContent.Body(requestBody, jsonWithIgnoredUnknownKeys.encodeToString(requestBody)))
            }
            val json = paymentService.httpClient
                .post(paymentService.buildRequest(builder, HttpMethod.Post))
                .body<JsonElement>()
            if (PayoutDetails::class.simpleName == Unit::class.simpleName) {
                Unit as PayoutDetails
            } else {
                // The body is first read as a raw JsonElement and then decoded with
                // jsonWithIgnoredUnknownKeys, so extra fields in the response do not fail
                // decoding.
                jsonWithIgnoredUnknownKeys.decodeFromString<PayoutDetails>(json.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to reset payout method for payout intent ID: $payoutIntentId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after resetting payout method: $response")
        DefaultLogManager.info("Successfully reset payout method for payout intent ID: $payoutIntentId")
        return response
    }

    /**
     * Sends the card token's secret to the card token endpoint and returns the server's status
     * reply.
     */
    override suspend fun deleteSavedCard(cardTokenId: String, secret: String): StatusResponse {
        DefaultLogManager.info("Start deleting saved card with card token ID: $cardTokenId")
        DefaultLogManager.debug("Sending DELETE request to end point: client/card_tokens/$cardTokenId/")
        DefaultLogManager.debug("Card Token ID: $cardTokenId")
        // The secret goes only into the request body; the log lines above record the card token ID
        // but never the secret.
        val requestBody = DeleteSavedCardRequest(secret)

        val response = try {
            val builder = RequestBuilder().apply {
                endpoint("client/card_tokens/$cardTokenId/")
                // A request may carry only one body
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                contents.add(RequestContent.Body(requestBody, jsonWithIgnoredUnknownKeys.encodeToString(requestBody)))
            }
            val json = paymentService.httpClient
                .post(paymentService.buildRequest(builder, HttpMethod.Delete).apply { method = HttpMethod.Delete })
                .body<JsonElement>()
            if (StatusResponse::class.simpleName == Unit::class.simpleName) {
                Unit as StatusResponse
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString<StatusResponse>(json.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to delete saved card with card token ID: $cardTokenId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after deleting saved card: $response")
        DefaultLogManager.info("Successfully deleted saved card with card token ID: $cardTokenId")
        return response
    }
}
