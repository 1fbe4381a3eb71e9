package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanSelectionBody
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlansResponse
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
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
    private val paymentService: BaseService,
) : PaymentService {

    @Throws(Throwable::class)
    override suspend fun selectInstallmentPlan(
        intentId: String,
        installmentPlanData: InstallmentPlanData,
    ): PaymentIntentData {
        DefaultLogManager.info("Start submitting payment plan for intent ID: $intentId with plan Data: $installmentPlanData")

        val body =
            InstallmentPlanSelectionBody(
                installmentPlanData.id,
                installmentPlanData.issuerCode,
            )

        DefaultLogManager.debug("Request Body: $body")

        return try {
            val builder = RequestBuilder()
            // The path is the payment result prefix, then the intent ID, then the installment
            // plans segment with its trailing slash.
            builder.endpoint("${Type.PAYMENT.resultSuffix}$intentId/installment_plans/")
            // A request may carry only one body
            check(builder.contents.none { it is RequestContent.Body }) {
                "You can pass only one body data inside the request"
            }
            builder.header(HttpHeaders.ContentType, "application/json")
            // The body is stored both as the object and as its JSON string encoded with the same
            // lenient config used for responses.
            builder.contents.add(RequestContent.Body(body, jsonWithIgnoredUnknownKeys.encodeToString(body)))

            val json =
                paymentService.httpClient
                    .post(paymentService.buildRequest(builder, HttpMethod.Post))
                    .body<JsonElement>()
            // Decoding goes through a JsonElement and back to a string so the lenient Json config
            // applies, letting extra server fields pass without failing.
            val response = jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(json.toString())

            DefaultLogManager.verbose("Response after submitting payment plan: $response")
            DefaultLogManager.info("Successfully submitted payment plan for intent ID: $intentId")

            response
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to submit payment plan for intent ID: $intentId", e)
            throw e
        }
    }

    @Throws(Throwable::class)
    override suspend fun getInstallmentPlans(
        amount: Double?,
        currency: String,
        first6Digits: String?,
    ): InstallmentPlansResponse {
        DefaultLogManager.info("Start fetching installment plans with amount: $amount, currency: $currency, first6Digits: $first6Digits")

        // A missing public key throws before the try, so it reaches the caller without the failure
        // log below, and no request is sent.
        val publicKey =
            PeldaLioStore.publicKey ?: run {
                val error = VaultCollectNetworkError.MissingPublicKey
                throw error
            }

        DefaultLogManager.debug("Using public key: $publicKey")

        return try {
            val builder = RequestBuilder()
            builder.endpoint("payments/installment_plans/")
            builder.query("currency", currency)
            // Amount and card prefix are optional filters, so null leaves the query parameter out
            // entirely; currency is always sent.
            amount?.let { builder.query("amount", it.toString()) }
            first6Digits?.let { builder.query("first_six_digits", it) }
            builder.header("X-PUBLIC-KEY", publicKey)

            val response =
                paymentService.httpClient
                    .get(paymentService.buildRequest(builder, HttpMethod.Get))
                    .body<JsonElement>()
                    .let { jsonWithIgnoredUnknownKeys.decodeFromString<InstallmentPlansResponse>(it.toString()) }

            DefaultLogManager.verbose("Response after fetching installment plans: $response")
            DefaultLogManager.info("Successfully fetched installment plans")

            response
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to fetch installment plans", e)
            throw e
        }
    }
}
