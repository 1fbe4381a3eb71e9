package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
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
import kotlinx.serialization.json.JsonElement

/**
 * Both calls POST to "<suffix><id>/update-method/" and differ only in the Type suffix, request
 * body and decoded result type.
 */
class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {
    override suspend fun usePayoutMethod(
        intentId: String,
        methodName: String
    ): PayoutDetails {
        DefaultLogManager.info("Start using payout method '$methodName' for intent ID: $intentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYOUT.resultSuffix}$intentId/update-method/")

        val requestBody = UpdateMethodRequest(methodRef = methodName)
        DefaultLogManager.debug("Request Body: $requestBody")

        val body: PayoutDetails
        try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYOUT.resultSuffix}$intentId/update-method/")
                // Only a single body may be attached to a request
                check(!contents.any { it is RequestContent.Body }) { "You can pass only one body data inside the request" }
                header(HttpHeaders.ContentType, "application/json")
                // The body is encoded before it is attached, so an encoding failure lands in the
                // catch below and is logged with the intent ID.
                val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
            }
            val response = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            // The response is read as a raw JsonElement and decoded again with
            // jsonWithIgnoredUnknownKeys, so extra fields the server adds do not make decoding
            // fail.
            val json = response.body<JsonElement>()
            @Suppress("CAST_NEVER_SUCCEEDS")
            body = if (PayoutDetails::class.simpleName == Unit::class.simpleName) {
                Unit as PayoutDetails
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString(PayoutDetails.serializer(), json.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to use payout method '$methodName' for intent ID: $intentId", e)
            throw e
        }

        // Reached only after decoding succeeded, so a logged body always matched PayoutDetails.
        DefaultLogManager.verbose("Response after using payout method '$methodName': $body")
        DefaultLogManager.info("Successfully used payout method '$methodName' for intent ID: $intentId")
        return body
    }

    override suspend fun resetPaymentSelectedMethod(paymentIntentId: String): PaymentIntentData {
        DefaultLogManager.info("Start resetting payment method for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.resultSuffix}$paymentIntentId/update-method/")

        // Arguments are positional, so their meaning follows the parameter order of
        // UpdateMethodRequest; reordering those parameters changes what this request sends.
        val requestBody = UpdateMethodRequest(null, null, true)
        DefaultLogManager.debug("Request Body: $requestBody")

        val body: PaymentIntentData
        try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYMENT.resultSuffix}$paymentIntentId/update-method/")
                // Only a single body may be attached to a request
                check(!contents.any { it is RequestContent.Body }) { "You can pass only one body data inside the request" }
                header(HttpHeaders.ContentType, "application/json")
                val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
            }
            val response = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            val json = response.body<JsonElement>()
            @Suppress("CAST_NEVER_SUCCEEDS")
            body = if (PaymentIntentData::class.simpleName == Unit::class.simpleName) {
                Unit as PaymentIntentData
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to reset payment method for payment intent ID: $paymentIntentId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after resetting payment method: $body")
        DefaultLogManager.info("Successfully reset payment method for payment intent ID: $paymentIntentId")
        return body
    }

}
