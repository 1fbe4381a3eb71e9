package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.ReceiptBinLookupRequest
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement

// Holds the two bin lookup calls: one for an Apple Pay receipt and one for a card.
// Each builds a POST request, sends it through the base service, and decodes the reply.
internal class PaymentServiceImpl(
    private val paymentService: BaseService
) : PaymentService {

    override suspend fun getApplePayBinLookup(
        receipt: String,
        receiptBillingData: Map<String, String>?,
        methodID: String,
        flowId: String?
    ): LookupResponse {
        DefaultLogManager.info("Start getting bin look up data for apple pay receipt")
        DefaultLogManager.debug("Sending POST request to end point: client/applepay_bin_lookup/")
        DefaultLogManager.debug("flow id: $flowId")
        // A missing public key fails here, before the try, so it is thrown without the error log
        // below and no request is sent.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")
        // A null receiptBillingData is sent as an empty map, so the request always carries a
        // billing map.
        val requestBody =
            ReceiptBinLookupRequest(
                receipt,
                receiptBillingData ?: emptyMap(),
                methodID,
                flowId
            )
        val response = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint("client/applepay_bin_lookup/")
                // A request may carry only one body
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                // The body is encoded with the same jsonWithIgnoredUnknownKeys instance that
                // decodes the reply, and Body keeps both the object and its JSON text.
                val json = jsonWithIgnoredUnknownKeys.encodeToString(ReceiptBinLookupRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
                header("X-PUBLIC-KEY", publicKey)
            }
            // The reply is read as a generic JsonElement, then turned back into text and decoded
            // by jsonWithIgnoredUnknownKeys rather than by the client's own decoding.
            paymentService.httpClient.post(
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post
                )
            ).body<JsonElement>().let { json ->
                jsonWithIgnoredUnknownKeys.decodeFromString(LookupResponse.serializer(), json.toString())
            }
        } catch (error: Throwable) {
            // Any failure in building, sending or decoding is logged with the method ID and then
            // rethrown unchanged, so callers see the original exception.
            DefaultLogManager.error("Failed to get bin lookup data for apple pay with method ID: $methodID", error)
            throw error
        }
        DefaultLogManager.verbose("Response after getting bin look up: $response")
        return response
    }

    /**
     * Card bin lookup, sent as VaultData to client/bin_lookup/.
     */
    override suspend fun getCardBinLookup(
        cardData: VaultData
    ): LookupResponse {
        DefaultLogManager.info("Start getting bin look up data for card")
        DefaultLogManager.debug("Sending POST request to end point: client/bin_lookup/")
        // As with Apple Pay, a missing public key is thrown before the try and is not logged as a
        // lookup failure.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")
        val response = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint("client/bin_lookup/")
                // A request may carry only one body
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                val json = jsonWithIgnoredUnknownKeys.encodeToString(VaultData.serializer(), cardData)
                contents.add(RequestContent.Body(cardData, json))
                header("X-PUBLIC-KEY", publicKey)
            }
            paymentService.httpClient.post(
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post
                )
            ).body<JsonElement>().let { json ->
                jsonWithIgnoredUnknownKeys.decodeFromString(LookupResponse.serializer(), json.toString())
            }
        } catch (error: Throwable) {
            // Rethrown as is, so cancellation and network errors reach the caller unchanged.
            DefaultLogManager.error("Failed to get bin lookup data for card", error)
            throw error
        }
        DefaultLogManager.verbose("Response after getting bin look up: $response")
        return response
    }
}
