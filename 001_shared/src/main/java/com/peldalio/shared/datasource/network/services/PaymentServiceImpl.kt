package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

class PaymentServiceImpl(
    private val paymentService: BaseService,
) : PaymentService {

    override suspend fun getPaymentInformation(
        paymentIntentId: String,
    ): PaymentIntentData {
        DefaultLogManager.info("Start fetching payment information for intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.PAYMENT.resultSuffix}$paymentIntentId")

        val model = try {
            val builder = RequestBuilder().apply {
                // The request path ends with a slash, unlike the path written to the debug log
                // above.
                endpoint("${Type.PAYMENT.resultSuffix}$paymentIntentId/")
            }
            val request = paymentService.buildRequest(builder, HttpMethod.Get)
            // Sets GET on the built request again, so the method sent never depends on what
            // buildRequest assigned.
            request.method = HttpMethod.Get
            // The body is read as a generic JsonElement, turned back into text and decoded with
            // jsonWithIgnoredUnknownKeys, so the target type is decoded by that configuration
            // rather than by the client's own converter.
            val response = HttpStatement(request, paymentService.httpClient).execute().body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(response.toString())
        } catch (throwable: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch payment information for intent ID: $paymentIntentId",
                throwable,
            )
            // Rethrows the same throwable after logging, so callers see the original failure and
            // coroutine cancellation still propagates.
            throw throwable
        }

        DefaultLogManager.verbose("Payment information response: $model")

        DefaultLogManager.info("Successfully fetched payment information for intent ID: $paymentIntentId")
        return model
    }

    override suspend fun getCardInformation(cardIntentId: String): CardDetails {
        DefaultLogManager.info("Start fetching card information for card intent ID: $cardIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.CARDS.resultSuffix}$cardIntentId")

        val model = try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.CARDS.resultSuffix}$cardIntentId/")
            }
            val request = paymentService.buildRequest(builder, HttpMethod.Get)
            request.method = HttpMethod.Get
            val response = HttpStatement(request, paymentService.httpClient).execute().body<JsonElement>()
            // Decoded the same way as payment information.
            jsonWithIgnoredUnknownKeys.decodeFromString<CardDetails>(response.toString())
        } catch (throwable: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch card information for card intent ID: $cardIntentId",
                throwable,
            )
            throw throwable
        }

        DefaultLogManager.verbose("Card details response: $model")

        DefaultLogManager.info("Successfully fetched card information for card intent ID: $cardIntentId")
        return model
    }
}
