package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptRequest
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptResponse
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
import com.peldalio.shared.util.DefaultLogManager

/**
 * Sends requests through the injected BaseService and keeps no state of its own.
 */
class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    /**
     * Tokenizes the given [receipt] into a card token.
     *
     * @param receipt The receipt to tokenize.
     * @param methodId The ID of the payment method.
     * @param cardTokenIntentId The ID of the card token intent.
     *
     * @return The generated card token ID.
     */
    override suspend fun tokenizeReceipt(
        receipt: String,
        methodId: String,
        cardTokenIntentId: String,
    ): String {

        DefaultLogManager.info("Start tokenizing receipt for card token intent ID: $cardTokenIntentId")

        val tokenizeReceiptEndpoint = "client/tokens/receipt/"

        DefaultLogManager.debug("Sending POST request to endpoint: $tokenizeReceiptEndpoint")
        DefaultLogManager.debug("Method ID: $methodId")

        // Fails fast with MissingPublicKey when no public key is stored, so no request is built or
        // sent without the X-PUBLIC-KEY header.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")

        val requestBody = TokenizeReceiptRequest(receipt, methodId, cardTokenIntentId)

        DefaultLogManager.debug("Request Body: $requestBody")

        // Only the request itself is logged as a failure; a missing ID below is not.
        val response = try {
            paymentService.post<TokenizeReceiptResponse> {
                endpoint(tokenizeReceiptEndpoint)
                body(requestBody)
                header("X-PUBLIC-KEY", publicKey)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to tokenize receipt for card token intent ID: $cardTokenIntentId", e)
            // Rethrows the original throwable unchanged, so callers see the same error the service
            // raised.
            throw e
        }

        // A call that returns no data or no id still fails, as a NETWORK-type MHThrowable, so
        // callers only ever get a non-null id.
        val id = response.data?.id ?: throw MHThrowable(
            "No card token ID returned",
            errorType = ErrorType.NETWORK,
        )

        // Runs only after an id was found, so a response without one is never logged here.
        DefaultLogManager.verbose("Response after tokenizing receipt: $response")

        DefaultLogManager.info("Successfully tokenized receipt, card token ID: $id")

        return id
    }
}
