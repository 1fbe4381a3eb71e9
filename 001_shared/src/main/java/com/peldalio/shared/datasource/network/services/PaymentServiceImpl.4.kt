package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.UpdateMethodRequest
import com.peldalio.shared.datasource.network.model.payment.UseSelfWalletRequest
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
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
 * Each call builds one POST with a single JSON body, sends it through the shared BaseService
 * client, and decodes the reply as PaymentIntentData. Any failure is logged and rethrown.
 */
@Suppress("ClassName", "TooManyFunctions")
class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    /**
     * Use Self Wallet
     *
     * @param paymentIntentId payment intent id to use self wallet with it
     * @return [PaymentIntentData]
     */
    override suspend fun useSelfWallet(paymentIntentId: String): PaymentIntentData {
        DefaultLogManager.info("Start using self wallet for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.resultSuffix}$paymentIntentId/SELFSERVE_WALLET/")

        // This endpoint always receives the same fixed body.
        val bodyData = UseSelfWalletRequest(true)
        DefaultLogManager.debug("Request Body: $bodyData")

        val body =
            try {
                val url =
                    RequestBuilder().apply {
                        // The intent id is placed into the path as given, so "abc" yields the
                        // suffix followed by "abc/SELFSERVE_WALLET/".
                        endpoint("${Type.PAYMENT.resultSuffix}$paymentIntentId/SELFSERVE_WALLET/")

                        // A request may carry only one JSON body
                        check(contents.none { it is RequestContent.Body }) {
                            "You can pass only one body data inside the request"
                        }
                        header(HttpHeaders.ContentType, "application/json")
                        val json = jsonWithIgnoredUnknownKeys.encodeToString(UseSelfWalletRequest.serializer(), bodyData)
                        // The body keeps both the request object and its encoded JSON string.
                        contents.add(RequestContent.Body(bodyData, json))
                    }

                val response = paymentService.httpClient.post(paymentService.buildRequest(url, HttpMethod.Post))
                val json = response.body<JsonElement>()
                // The reply is read as a raw JsonElement and then decoded with the same Json
                // instance used to encode the request, so both directions share one configuration.
                jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
            } catch (e: kotlin.Throwable) {
                DefaultLogManager.error("Failed to use self wallet for payment intent ID: $paymentIntentId", e)
                // Rethrown unchanged after logging, so callers still get the original failure.
                // Because the catch takes Throwable, coroutine cancellation passes through it too
                // and still propagates.
                throw e
            }

        // The decoded response is logged only after the call has succeeded.
        DefaultLogManager.verbose("Response after using self wallet: $body")
        DefaultLogManager.info("Successfully used self wallet for payment intent ID: $paymentIntentId")
        return body
    }

    /**
     * Update Payment method
     *
     * @param intentId payment intent to update
     * @param methodName payment method to use for the intent
     * @param useWalletBalance - Optional - to change the use wallet balance
     * @param installmentPlanData - Optional - installment plan to use
     * @return [PaymentIntentData]
     */
    override suspend fun usePaymentMethod(
        intentId: String,
        methodName: String,
        useWalletBalance: Boolean?,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData {
        DefaultLogManager.info("Start using payment method '$methodName' for intent ID: $intentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.resultSuffix}$intentId/update-method/")

        val bodyData =
            UpdateMethodRequest(
                method = methodName,
                useWalletBalance = useWalletBalance,
                installmentPlanId = installmentPlanData?.id,
                installmentIssuerCode = installmentPlanData?.issuerCode,
            )
        DefaultLogManager.debug("Request Body: $bodyData")

        val body =
            try {
                val url =
                    RequestBuilder().apply {
                        endpoint("${Type.PAYMENT.resultSuffix}$intentId/update-method/")

                        // A request may carry only one JSON body
                        check(contents.none { it is RequestContent.Body }) {
                            "You can pass only one body data inside the request"
                        }
                        header(HttpHeaders.ContentType, "application/json")
                        val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), bodyData)
                        contents.add(RequestContent.Body(bodyData, json))
                    }

                val response = paymentService.httpClient.post(paymentService.buildRequest(url, HttpMethod.Post))
                val json = response.body<JsonElement>()
                jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
            } catch (e: kotlin.Throwable) {
                DefaultLogManager.error("Failed to use payment method '$methodName' for intent ID: $intentId", e)
                throw e
            }

        DefaultLogManager.verbose("Response after using payment method '$methodName': $body")
        DefaultLogManager.info("Successfully used payment method '$methodName' for intent ID: $intentId")
        return body
    }
}
