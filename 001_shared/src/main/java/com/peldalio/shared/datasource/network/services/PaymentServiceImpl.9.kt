package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.IntentOperation
import com.peldalio.shared.datasource.network.model.PaymentMethodRequest
import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import com.peldalio.shared.datasource.network.model.payment.methods.PaymentMethodResponse
import com.peldalio.shared.datasource.network.model.vault.VaultData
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
 * Sends each call as a POST with a JSON body through the given BaseService. Responses are decoded
 * with unknown keys ignored. Any failure is logged and rethrown unchanged.
 */
class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    /**
     * Fetches the available payment methods from the server, using the given public key, currency, and other optional details.
     * @param publicKey The public key required for authenticating the request.
     * @param currency The currency for the payment methods.
     * @param amount Optional. The amount for specific payment methods.
     * @param customer Optional. The customer identifier for personalized payment methods.
     * @param flowId Optional. The flow identifier for specific payment flows.
     * @param operation Optional. The operation type.
     * @param customFields Optional. Map of custom fields to include in the request.
     * @return The response object containing the available payment methods.
     * @throws Throwable if the request fails.
     */
    @Throws(Throwable::class)
    override suspend fun getMethods(
        publicKey: String,
        currency: String,
        amount: Double?,
        customer: String?,
        flowId: String?,
        operation: IntentOperation?,
        customFields: Map<String, CustomFieldValue?>?,
    ): PaymentMethodResponse {
        // These logs run before any validation, so they also record inputs of calls that later
        // fail.
        DefaultLogManager.info("getMethods called with the following inputs:")
        DefaultLogManager.debug("publicKey: $publicKey")
        DefaultLogManager.debug("currency: $currency")
        DefaultLogManager.debug("amount: ${amount ?: "Not provided"}")
        DefaultLogManager.debug("customer: ${customer ?: "Not provided"}")
        DefaultLogManager.debug("flowId: ${flowId ?: "Not provided"}")
        DefaultLogManager.debug("operation: ${operation ?: "Not provided"}")
        DefaultLogManager.debug("customFields: ${customFields ?: "Not provided"}")

        val endPoint = "accounts/payment_methods/"

        DefaultLogManager.debug("Sending GET request to endpoint: $endPoint")
        // Arguments are positional, so their order must match PaymentMethodRequest's constructor.
        // Null optionals are passed through as they are.
        val requestBody = PaymentMethodRequest(
            currency,
            amount,
            customer,
            flowId,
            operation,
            customFields,
        )

        return try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endPoint)
                // The public key travels only in this header, never in the JSON body.
                // createCardToken sends no such header.
                header(X_PUBLIC_KEY, publicKey)

                // Check if there is already a body content in the request
                if (contents.any { it is RequestContent.Body }) {
                    // A request carries at most one Body entry.
                    throw IllegalStateException("You can pass only one body data inside the request")
                }

                // Set content type to application/json
                header(HttpHeaders.ContentType, "application/json")

                // Add the serialized body data
                val serializedData = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
                // The Body keeps both the object and its JSON text, encoded with the same Json
                // instance used for decoding.
                contents.add(RequestContent.Body(requestBody, serializedData))
            }
            val request =
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post,
                )
            // Forces POST on the built request, whatever method buildRequest leaves on it.
            request.method = HttpMethod.Post
            val httpResponse = HttpStatement(request, paymentService.httpClient).execute()
            val deserialized = httpResponse.body<JsonElement>()
            // The response is first read as a JsonElement, then decoded from its text with
            // jsonWithIgnoredUnknownKeys, so extra fields from the server do not fail decoding.
            val responseData = if (PaymentMethodResponse::class.simpleName == Unit::class.simpleName) Unit as PaymentMethodResponse else jsonWithIgnoredUnknownKeys.decodeFromString<PaymentMethodResponse>(
                deserialized.toString(),
            )
            DefaultLogManager.verbose("Response after getting methods: $responseData")
            DefaultLogManager.info("Successfully getting methods")
            responseData
        } catch (e: Throwable) {
            // Catching Throwable also catches coroutine cancellation, but rethrowing it keeps
            // cancellation and error types visible to the caller.
            DefaultLogManager.error("Failed to get methods with public key: $publicKey", e)
            throw e
        }
    }

    /**
     * Creates a card token with the provided card details and card intent ID.
     * @param cardIntentId The ID of the card intent.
     * @param cardData The card details used for creating the card token.
     * @return The response object containing the created card details.
     * @throws Throwable if the request fails.
     */
    @Throws(Throwable::class)
    override suspend fun createCardToken(
        cardIntentId: String,
        cardData: VaultData,
    ): CardDetails {
        DefaultLogManager.info("Start creating card token for card intent ID: $cardIntentId")

        // Appends the intent ID and a trailing slash to the cards suffix. For an ID "abc" this
        // gives the suffix followed by "abc/".
        val endPoint =
            Type.CARDS.resultSuffix.plus("$cardIntentId/")

        DefaultLogManager.debug("Sending POST request to endpoint: $endPoint")
        return try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endPoint)

                // Check if there is already a body content in the request
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }

                // Set content type to application/json
                header(HttpHeaders.ContentType, "application/json")

                // Add the serialized body data
                val serializedData = jsonWithIgnoredUnknownKeys.encodeToString(cardData)
                // cardData is encoded as the JSON body as it stands.
                contents.add(RequestContent.Body(cardData, serializedData))
            }
            val request =
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post,
                )
            request.method = HttpMethod.Post
            val httpResponse = HttpStatement(request, paymentService.httpClient).execute()
            val deserialized = httpResponse.body<JsonElement>()
            val responseData = if (CardDetails::class.simpleName == Unit::class.simpleName) Unit as CardDetails else jsonWithIgnoredUnknownKeys.decodeFromString<CardDetails>(
                deserialized.toString(),
            )
            DefaultLogManager.verbose("Response after creating card token: $responseData")
            DefaultLogManager.info("Successfully created card token")
            responseData
        } catch (e: Throwable) {
            // Only the intent ID is logged here, not the card data.
            DefaultLogManager.error("Failed to create card token for card intent ID: $cardIntentId", e)
            throw e
        }
    }

    companion object {
        private const val X_PUBLIC_KEY: String = "X-PUBLIC-KEY"
    }
}
