package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountResponse
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

internal class PaymentServiceImpl(
    private val paymentService: BaseService
) : PaymentService {
    @Suppress("TooGenericExceptionCaught")
    override suspend fun updateDiscount(intentId: String, discount: DiscountItem): DiscountResponse {
        DefaultLogManager.info("Start updating discount for payment intent ID: $intentId")
        DefaultLogManager.debug("Sending POST request to endpoint: /api/v1/client/payments/intents/$intentId/discount/update/")
        DefaultLogManager.debug("Discount: $discount")

        val requestBody = mapOf("discount" to discount)
        DefaultLogManager.debug("Request Body: $requestBody")

        try {
            val builder = RequestBuilder().apply {
                endpoint("client/payments/intents/$intentId/discount/update/")
                // A request may carry only one Body, so this check runs before the discount body
                // is added and the add below is the one body this request sends.
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                // The map is encoded once and kept both as the object and as its JSON text.
                val bodyJson = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
                contents.add(RequestContent.Body(requestBody, bodyJson))
            }
            val httpResponse = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            // The body is read as a generic JSON tree and decoded afterwards with the lenient
            // parser, so extra fields in the reply don't fail decoding.
            val json = httpResponse.body<JsonElement>()

            // A Unit response type carries no body to decode
            val response: DiscountResponse = if (DiscountResponse::class.simpleName == Unit::class.simpleName) {
                Unit as DiscountResponse
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString<DiscountResponse>(json.toString())
            }

            DefaultLogManager.verbose("Response after updating discount: $response")
            DefaultLogManager.info("Successfully updated discount for payment intent ID: $intentId")

            return response
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to update discount for payment intent ID: $intentId", e)
            throw e
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun getPayoutInformation(payoutIntentId: String): PayoutDetails {
        DefaultLogManager.info("Start fetching payout information for payout intent ID: $payoutIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.PAYOUT.resultSuffix}$payoutIntentId")

        val response: PayoutDetails = try {
            val builder = RequestBuilder().apply {
                // The payout ID fills the slot after the result suffix, and the path must end with
                // a slash.
                endpoint("${Type.PAYOUT.resultSuffix}$payoutIntentId/")
            }
            val httpResponse = paymentService.httpClient.get(paymentService.buildRequest(builder, HttpMethod.Get))
            val json = httpResponse.body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<PayoutDetails>(json.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch payout information for payout intent ID: $payoutIntentId",
                e
            )
            throw e
        }

        // These success logs sit outside the try, so they run only once decoding has worked.
        DefaultLogManager.verbose("Payout details response: $response")
        DefaultLogManager.info(
            "Successfully fetched payout information for payout intent ID: $payoutIntentId"
        )
        return response
    }
}
