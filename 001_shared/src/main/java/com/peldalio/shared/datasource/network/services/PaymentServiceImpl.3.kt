package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.fees.FeesResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.UseCardTokenRequest
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Implements PaymentService by posting JSON through the shared BaseService, which supplies request
 * building and the HTTP client; each call logs its start, its success and any failure.
 */
internal class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    override suspend fun updateFees(
        intentId: String, fees: List<FeeItem>
    ): FeesResponse {
        DefaultLogManager.info("Start updating fees for payment intent ID: $intentId")
        val endPoint = "client/payments/intents/$intentId/fees/update/"
        DefaultLogManager.debug("Sending POST request to endpoint: /api/v1/$endPoint")
        DefaultLogManager.debug("Fees: $fees")
        // Sent as {"fees": [...]}; an empty list still sends the key with an empty array.
        val requestBody = mapOf<String, List<FeeItem>>(
            "fees" to fees
        )
        DefaultLogManager.debug("Request Body: $requestBody")
        try {
            val builder = RequestBuilder()
            builder.endpoint(endPoint)
            // A request may carry a single JSON body only
            check(builder.contents.none { it is RequestContent.Body }) {
                "You can pass only one body data inside the request"
            }
            builder.header(HttpHeaders.ContentType, "application/json")
            // The body is encoded once here, and both the object and its JSON text go into
            // RequestContent.Body.
            val bodyJson = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
            builder.contents.add(RequestContent.Body(requestBody, bodyJson))
            val httpRequest = paymentService.buildRequest(builder, HttpMethod.Post)
            // The method is set on the built request as well as passed to buildRequest.
            httpRequest.method = HttpMethod.Post
            val response = HttpStatement(httpRequest, paymentService.httpClient).execute()
            // The reply is read as a JsonElement and re-decoded with the lenient Json, so extra
            // server fields do not fail decoding.
            val responseAsJson = response.body<JsonElement>()
            // A Unit result type skips decoding of the reply
            val result: FeesResponse = if (FeesResponse::class.simpleName == Unit::class.simpleName) {
                Unit as FeesResponse
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString<FeesResponse>(responseAsJson.toString())
            }
            DefaultLogManager.verbose("Response after updating fees: $result")
            DefaultLogManager.info("Successfully updated fees for payment intent ID: $intentId")
            return result
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to update fees for payment intent ID: $intentId", e)
            // The exception is logged and rethrown, so callers still see the failure, and
            // coroutine cancellation still propagates.
            throw e
        }
    }

    override suspend fun useSavedCard(
        paymentIntentId: String,
        cardTokenId: String,
        cvv: String?,
        useWalletBalance: Boolean?,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData {
        DefaultLogManager.info("Start using saved card for payment intent ID: $paymentIntentId with card token ID: $cardTokenId")
        val endpoint =  "${Type.PAYMENT.resultSuffix}${paymentIntentId}/card_token/"
        DefaultLogManager.debug("Sending POST request to end point: $endpoint")
        // With no installment plan, planId and issuerCode are both null.
        val requestBody = UseCardTokenRequest(
            cardTokenId = cardTokenId,
            cvv = cvv,
            useWalletBalance = useWalletBalance,
            planId = installmentPlanData?.id,
            issuerCode = installmentPlanData?.issuerCode
        )
        // The try is an expression, so result is set and success is logged only when the request
        // and decoding both succeed.
        val result: PaymentIntentData = try {
            val builder = RequestBuilder()
            builder.endpoint(endpoint)
            // A request may carry a single JSON body only
            check(builder.contents.none { it is RequestContent.Body }) {
                "You can pass only one body data inside the request"
            }
            builder.header(HttpHeaders.ContentType, "application/json")
            val bodyJson = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
            builder.contents.add(RequestContent.Body(requestBody, bodyJson))
            val httpRequest = paymentService.buildRequest(builder, HttpMethod.Post)
            httpRequest.method = HttpMethod.Post
            val response = HttpStatement(httpRequest, paymentService.httpClient).execute()
            val responseAsJson = response.body<JsonElement>()
            // A Unit result type skips decoding of the reply
            if (PaymentIntentData::class.simpleName == Unit::class.simpleName) {
                Unit as PaymentIntentData
            } else {
                jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(responseAsJson.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to use saved card for payment intent ID: $paymentIntentId", e)
            // The exception is rethrown after logging, so the success log below is never reached
            // on failure.
            throw e
        }
        DefaultLogManager.info("Successfully used saved card for payment intent ID: $paymentIntentId")
        return result
    }
}
