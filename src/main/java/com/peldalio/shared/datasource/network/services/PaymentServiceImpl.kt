/*
 * Sends the payment, payout, card, installment, subscription and receipt calls of PaymentService
 * to the server and turns each JSON reply into a typed model. Most methods fill a RequestBuilder
 * with an endpoint, optional query values, headers and at most one JSON body.
 * BaseService.buildRequest then turns that builder into a Ktor request, which is sent. The reply
 * is read as a JsonElement and its text decoded with jsonWithIgnoredUnknownKeys. Some methods pass
 * the builder block to BaseService's post or get helpers instead, and those return the model
 * directly. Failures in the request step are logged with the relevant ID and rethrown unchanged.
 * The methods that need a public key but take none as an argument read PeldaLioStore.publicKey, so
 * it must be set before they run.
 */
package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.IntentOperation
import com.peldalio.shared.datasource.network.model.PaymentMethodRequest
import com.peldalio.shared.datasource.network.model.StatusResponse
import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.card.DeleteSavedCardRequest
import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountResponse
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.fees.FeesResponse
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.NativeFormRequest
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.ReceiptBinLookupRequest
import com.peldalio.shared.datasource.network.model.payment.SubmitCardCVV
import com.peldalio.shared.datasource.network.model.payment.SubmitFormRequest
import com.peldalio.shared.datasource.network.model.payment.SubmitReceiptRequest
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptRequest
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptResponse
import com.peldalio.shared.datasource.network.model.payment.UpdateMethodRequest
import com.peldalio.shared.datasource.network.model.payment.UseBankAccountTokenRequest
import com.peldalio.shared.datasource.network.model.payment.UseCardTokenRequest
import com.peldalio.shared.datasource.network.model.payment.UseSelfWalletRequest
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanSelectionBody
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlansResponse
import com.peldalio.shared.datasource.network.model.payment.methods.PaymentMethodResponse
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlan
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsResponse
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsServerResponse
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlansRoot
import com.peldalio.shared.datasource.network.model.vault.AccessTokenResponse
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.network.requestbuilder.RequestContent
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Implements PaymentService over the shared BaseService: each call builds its request, sends it
 * through the base service's client, decodes the reply, and logs any failure before rethrowing it.
 */
@Suppress("ClassName", "TooManyFunctions")
internal class PaymentServiceImpl(
    private val paymentService: BaseService,
) : PaymentService {

    /**
     * Fetches one payment intent with a GET to the PAYMENT result suffix followed by the ID and a
     * trailing slash. For ID "abc", the path is that suffix plus "abc/". A reply that does not
     * match PaymentIntentData makes decoding throw, and that error is logged and rethrown the same
     * way as a transport failure.
     */
    override suspend fun getPaymentInformation(
        paymentIntentId: String,
    ): PaymentIntentData {
        DefaultLogManager.info("Start fetching payment information for intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.PAYMENT.getResultSuffix()}$paymentIntentId")

        // The try covers building, sending and decoding, so a failure in any of the three writes
        // the same error log before it propagates. The log lines after the try run only when a
        // model was decoded.
        val model = try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYMENT.getResultSuffix()}$paymentIntentId/")
            }
            val request = paymentService.buildRequest(builder, HttpMethod.Get)
            // The verb is passed to buildRequest and is also set on the returned request.
            // HttpStatement executes the request builder exactly as it stands, so this assignment
            // fixes the verb of the outgoing call.
            request.method = HttpMethod.Get
            // The reply is read as a generic JsonElement and then printed back to text, so the
            // final decoding goes through jsonWithIgnoredUnknownKeys rather than the client's own
            // body conversion. This costs one extra serialization of each reply.
            val response = HttpStatement(request, paymentService.httpClient).execute().body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(response.toString())
        } catch (throwable: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch payment information for intent ID: $paymentIntentId",
                throwable,
            )
            throw throwable
        }

        // The whole decoded model is written at verbose level, and only on the success path.
        DefaultLogManager.verbose("Payment information response: $model")

        DefaultLogManager.info("Successfully fetched payment information for intent ID: $paymentIntentId")
        return model
    }

    /**
     * Follows the same flow as getPaymentInformation but uses the CARDS suffix and decodes
     * CardDetails. A card intent ID "ci1" gives the CARDS suffix plus "ci1/", the same path that
     * createCardToken posts to.
     */
    override suspend fun getCardInformation(cardIntentId: String): CardDetails {
        DefaultLogManager.info("Start fetching card information for card intent ID: $cardIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.CARDS.getResultSuffix()}$cardIntentId")

        val model = try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.CARDS.getResultSuffix()}$cardIntentId/")
            }
            val request = paymentService.buildRequest(builder, HttpMethod.Get)
            // HttpStatement does not apply a verb of its own, so GET is set on the built request
            // before execution.
            request.method = HttpMethod.Get
            val response = HttpStatement(request, paymentService.httpClient).execute().body<JsonElement>()
            // The decoding step is where a reply with the wrong shape fails. That failure is
            // caught below together with network errors, so the log does not tell them apart.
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

    /**
     * Posts {"discount": <item>} to client/payments/intents/<id>/discount/update/ and decodes a
     * DiscountResponse. The success logs and the return are inside the try here. Any exception in
     * this method, including the body guard's IllegalStateException, therefore reaches the same
     * error log.
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun updateDiscount(intentId: String, discount: DiscountItem): DiscountResponse {
        DefaultLogManager.info("Start updating discount for payment intent ID: $intentId")
        DefaultLogManager.debug("Sending POST request to endpoint: /api/v1/client/payments/intents/$intentId/discount/update/")
        DefaultLogManager.debug("Discount: $discount")

        // The one-entry map nests the item under the "discount" key. The same map object is
        // logged, encoded and attached as the body.
        val requestBody = mapOf("discount" to discount)
        DefaultLogManager.debug("Request Body: $requestBody")

        try {
            val builder = RequestBuilder().apply {
                endpoint("client/payments/intents/$intentId/discount/update/")
                // A RequestBuilder may hold only one Body entry. If one is already present, this
                // throws IllegalStateException before anything is sent, and the catch below logs
                // and rethrows it.
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                // The body is attached as a RequestContent.Body holding both the original object
                // and its encoded JSON text, and the content type header is set next to it to mark
                // that text as JSON.
                header(HttpHeaders.ContentType, "application/json")
                val bodyJson = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
                contents.add(RequestContent.Body(requestBody, bodyJson))
            }
            // Ktor's post overload for a request builder sets the POST verb itself, so no separate
            // method assignment is needed here, unlike the HttpStatement-based methods.
            val httpResponse = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            val json = httpResponse.body<JsonElement>()

            // Decoding repeats the JsonElement-to-text round trip used throughout this class. A
            // DiscountResponse that cannot be built from the reply throws into the catch.
            val response: DiscountResponse = jsonWithIgnoredUnknownKeys.decodeFromString<DiscountResponse>(json.toString())

            DefaultLogManager.verbose("Response after updating discount: $response")
            DefaultLogManager.info("Successfully updated discount for payment intent ID: $intentId")

            return response
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to update discount for payment intent ID: $intentId", e)
            throw e
        }
    }

    /**
     * Reads a payout intent with a GET to the PAYOUT suffix plus the ID and a trailing slash,
     * decoded as PayoutDetails. A payout ID "po1" gives the PAYOUT suffix plus "po1/".
     */
    @Suppress("TooGenericExceptionCaught")
    override suspend fun getPayoutInformation(payoutIntentId: String): PayoutDetails {
        DefaultLogManager.info("Start fetching payout information for payout intent ID: $payoutIntentId")
        DefaultLogManager.debug("Sending GET request to end point: ${Type.PAYOUT.getResultSuffix()}$payoutIntentId")

        val response: PayoutDetails = try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYOUT.getResultSuffix()}$payoutIntentId/")
            }
            // httpClient.get sets GET on the built request, so the verb passed to buildRequest and
            // the one sent agree without another assignment.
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

        DefaultLogManager.verbose("Payout details response: $response")
        DefaultLogManager.info(
            "Successfully fetched payout information for payout intent ID: $payoutIntentId"
        )
        return response
    }

    /**
     * Posts {"fees": [...]} to client/payments/intents/<id>/fees/update/ and decodes a
     * FeesResponse. Null entries in the list are encoded as JSON nulls inside the array, and an
     * empty list sends {"fees": []}.
     */
    override suspend fun updateFees(
        intentId: String, fees: List<FeeItem?>
    ): FeesResponse {
        DefaultLogManager.info("Start updating fees for payment intent ID: $intentId")
        // The endpoint is held in one value, so the requested path and the logged path come from
        // the same text. The debug line shows it with an /api/v1/ prefix that is not passed to the
        // builder.
        val endPoint = "client/payments/intents/$intentId/fees/update/"
        DefaultLogManager.debug("Sending POST request to endpoint: /api/v1/$endPoint")
        DefaultLogManager.debug("Fees: $fees")
        val requestBody = mapOf<String, List<FeeItem?>>(
            "fees" to fees
        )
        DefaultLogManager.debug("Request Body: $requestBody")
        try {
            // The builder is set up with direct calls instead of apply, but the steps and their
            // order match the other POST methods: endpoint, one-body guard, content type, encoded
            // body.
            val builder = RequestBuilder()
            builder.endpoint(endPoint)
            // A request may carry a single JSON body only
            check(builder.contents.none { it is RequestContent.Body }) {
                "You can pass only one body data inside the request"
            }
            builder.header(HttpHeaders.ContentType, "application/json")
            val bodyJson = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
            builder.contents.add(RequestContent.Body(requestBody, bodyJson))
            val httpRequest = paymentService.buildRequest(builder, HttpMethod.Post)
            // HttpStatement runs the request builder unchanged, so POST is written onto it here.
            // Without this line, the request would go out with whatever verb buildRequest left on
            // it.
            httpRequest.method = HttpMethod.Post
            val response = HttpStatement(httpRequest, paymentService.httpClient).execute()
            // Reading the body as JsonElement is the step that consumes the response. Decoding
            // then works only on the printed text.
            val responseAsJson = response.body<JsonElement>()
            val result: FeesResponse = jsonWithIgnoredUnknownKeys.decodeFromString<FeesResponse>(responseAsJson.toString())
            DefaultLogManager.verbose("Response after updating fees: $result")
            DefaultLogManager.info("Successfully updated fees for payment intent ID: $intentId")
            return result
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to update fees for payment intent ID: $intentId", e)
            throw e
        }
    }

    /**
     * Pays an intent with a stored card token by posting to <PAYMENT suffix><intent>/card_token/
     * and returns the updated PaymentIntentData. The CVV, the wallet flag and the installment plan
     * are optional. The request body, which may contain the CVV, is not written to any log in this
     * method.
     */
    override suspend fun useSavedCard(
        paymentIntentId: String,
        cardTokenId: String,
        cvv: String?,
        useWalletBalance: Boolean?,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData {
        DefaultLogManager.info("Start using saved card for payment intent ID: $paymentIntentId with card token ID: $cardTokenId")
        // For intent "pi_7", this is the PAYMENT suffix followed by "pi_7/card_token/".
        val endpoint =  "${Type.PAYMENT.getResultSuffix()}${paymentIntentId}/card_token/"
        DefaultLogManager.debug("Sending POST request to end point: $endpoint")
        // Only the plan's id and issuerCode are taken from InstallmentPlanData. Without a plan,
        // installmentPlanID and issuerCode are both null.
        val requestBody = UseCardTokenRequest(
            cardTokenId = cardTokenId,
            cvv = cvv,
            useWalletBalance = useWalletBalance,
            installmentPlanID = installmentPlanData?.id,
            issuerCode = installmentPlanData?.issuerCode
        )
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
            // execute() sends the request and returns the HttpResponse. The body is then read from
            // it in a separate step, as in updateFees.
            val response = HttpStatement(httpRequest, paymentService.httpClient).execute()
            val responseAsJson = response.body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(responseAsJson.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to use saved card for payment intent ID: $paymentIntentId", e)
            throw e
        }
        // There is no verbose dump of the reply here; on success only this info line and the
        // return follow.
        DefaultLogManager.info("Successfully used saved card for payment intent ID: $paymentIntentId")
        return result
    }

    /**
     * Use Self Wallet
     *
     * @param paymentIntentId payment intent id to use self wallet with it
     * @return [PaymentIntentData]
     */
    override suspend fun useSelfWallet(paymentIntentId: String): PaymentIntentData {
        DefaultLogManager.info("Start using self wallet for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.getResultSuffix()}$paymentIntentId/SELFSERVE_WALLET/")

        // The flag is always true, so this method can only switch self-wallet use on for the
        // intent, never off.
        val bodyData = UseSelfWalletRequest(true)
        DefaultLogManager.debug("Request Body: $bodyData")

        val body =
            try {
                val url =
                    RequestBuilder().apply {
                        // The upper-case SELFSERVE_WALLET segment is sent exactly as written. The
                        // debug line above builds the same text separately, so the two must be
                        // changed together.
                        endpoint("${Type.PAYMENT.getResultSuffix()}$paymentIntentId/SELFSERVE_WALLET/")

                        // A request may carry only one JSON body
                        check(contents.none { it is RequestContent.Body }) {
                            "You can pass only one body data inside the request"
                        }
                        header(HttpHeaders.ContentType, "application/json")
                        // Passing UseSelfWalletRequest.serializer() explicitly gives the same JSON
                        // as the reified encodeToString call used elsewhere; only the way the
                        // serializer is chosen differs.
                        val json = jsonWithIgnoredUnknownKeys.encodeToString(UseSelfWalletRequest.serializer(), bodyData)
                        contents.add(RequestContent.Body(bodyData, json))
                    }

                // Despite its name, url holds the whole request description: endpoint, header and
                // body. buildRequest turns it into the Ktor request that post sends.
                val response = paymentService.httpClient.post(paymentService.buildRequest(url, HttpMethod.Post))
                val json = response.body<JsonElement>()
                // The explicit PaymentIntentData serializer matches what the reified
                // decodeFromString would pick. The reply still goes through the JsonElement text
                // round trip.
                jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
            } catch (e: Throwable) {
                DefaultLogManager.error("Failed to use self wallet for payment intent ID: $paymentIntentId", e)
                throw e
            }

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
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.getResultSuffix()}$intentId/update-method/")

        // A null useWalletBalance and a missing plan are sent as null fields. A plan supplies both
        // installmentId and issuerCode together.
        val bodyData =
            UpdateMethodRequest(
                paymentMethod = methodName,
                useWalletBalance = useWalletBalance,
                installmentId = installmentPlanData?.id,
                issuerCode = installmentPlanData?.issuerCode,
            )
        DefaultLogManager.debug("Request Body: $bodyData")

        val body =
            try {
                val url =
                    RequestBuilder().apply {
                        // resetPaymentSelectedMethod uses this same update-method path with a
                        // different UpdateMethodRequest, so changes to the endpoint affect both
                        // methods.
                        endpoint("${Type.PAYMENT.getResultSuffix()}$intentId/update-method/")

                        // A request may carry only one JSON body
                        check(contents.none { it is RequestContent.Body }) {
                            "You can pass only one body data inside the request"
                        }
                        header(HttpHeaders.ContentType, "application/json")
                        // The method name travels only in the JSON body. Only the intent ID is
                        // part of the path.
                        val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), bodyData)
                        contents.add(RequestContent.Body(bodyData, json))
                    }

                // The POST verb comes from httpClient.post. The reply is decoded as
                // PaymentIntentData even though the request is about the method choice.
                val response = paymentService.httpClient.post(paymentService.buildRequest(url, HttpMethod.Post))
                val json = response.body<JsonElement>()
                jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
            } catch (e: Throwable) {
                DefaultLogManager.error("Failed to use payment method '$methodName' for intent ID: $intentId", e)
                throw e
            }

        DefaultLogManager.verbose("Response after using payment method '$methodName': $body")
        DefaultLogManager.info("Successfully used payment method '$methodName' for intent ID: $intentId")
        return body
    }

    /**
     * Selects a payout method by posting to <PAYOUT suffix><intent>/update-method/ and returns
     * PayoutDetails. It reuses UpdateMethodRequest but fills only payoutMethod.
     */
    override suspend fun usePayoutMethod(
        intentId: String,
        methodName: String
    ): PayoutDetails {
        DefaultLogManager.info("Start using payout method '$methodName' for intent ID: $intentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYOUT.getResultSuffix()}$intentId/update-method/")

        // The named argument leaves every other parameter of UpdateMethodRequest at its default
        // value, which is what lets this call compile with a single field.
        val requestBody = UpdateMethodRequest(payoutMethod = methodName)
        DefaultLogManager.debug("Request Body: $requestBody")

        // The value is declared without an initializer and assigned once inside the try. The reads
        // after the try compile because the catch always rethrows.
        val body: PayoutDetails
        try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYOUT.getResultSuffix()}$intentId/update-method/")
                // Only a single body may be attached to a request
                check(!contents.any { it is RequestContent.Body }) { "You can pass only one body data inside the request" }
                header(HttpHeaders.ContentType, "application/json")
                val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
            }
            val response = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            val json = response.body<JsonElement>()
            // The reply is decoded as PayoutDetails, not PaymentIntentData. A payment-shaped reply
            // here would fail at this line.
            body = jsonWithIgnoredUnknownKeys.decodeFromString(PayoutDetails.serializer(), json.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to use payout method '$methodName' for intent ID: $intentId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after using payout method '$methodName': $body")
        DefaultLogManager.info("Successfully used payout method '$methodName' for intent ID: $intentId")
        return body
    }

    /**
     * Clears the chosen payment method by posting to the same update-method path as
     * usePaymentMethod, with a body built positionally from two nulls and true.
     */
    override suspend fun resetPaymentSelectedMethod(paymentIntentId: String): PaymentIntentData {
        DefaultLogManager.info("Start resetting payment method for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.getResultSuffix()}$paymentIntentId/update-method/")

        // These arguments are positional, so their meaning depends on UpdateMethodRequest's
        // parameter order. Reordering that class's parameters would change what this request sends
        // without any compile error.
        val requestBody = UpdateMethodRequest(null, null, true)
        DefaultLogManager.debug("Request Body: $requestBody")

        val body: PaymentIntentData
        try {
            val builder = RequestBuilder().apply {
                endpoint("${Type.PAYMENT.getResultSuffix()}$paymentIntentId/update-method/")
                // Only a single body may be attached to a request
                check(!contents.any { it is RequestContent.Body }) { "You can pass only one body data inside the request" }
                header(HttpHeaders.ContentType, "application/json")
                val json = jsonWithIgnoredUnknownKeys.encodeToString(UpdateMethodRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
            }
            // The reply is the updated intent. It is decoded with an explicit serializer and is
            // subject to the same JsonElement round trip.
            val response = paymentService.httpClient.post(paymentService.buildRequest(builder, HttpMethod.Post))
            val json = response.body<JsonElement>()
            body = jsonWithIgnoredUnknownKeys.decodeFromString(PaymentIntentData.serializer(), json.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to reset payment method for payment intent ID: $paymentIntentId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after resetting payment method: $body")
        DefaultLogManager.info("Successfully reset payment method for payment intent ID: $paymentIntentId")
        return body
    }

    /**
     * Payout counterpart of resetPaymentSelectedMethod: the same positional body, sent to the
     * PAYOUT suffix, with the reply decoded as PayoutDetails.
     */
    override suspend fun resetPayoutSelectedMethod(payoutIntentId: String): PayoutDetails {
        DefaultLogManager.info("Start resetting payout method for payout intent ID: $payoutIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYOUT.getResultSuffix()}$payoutIntentId/update-method/")
        // Both reset methods send this same positional body, so a change to UpdateMethodRequest's
        // parameter order affects both calls.
        val requestBody = UpdateMethodRequest(null, null, true)
        DefaultLogManager.debug("Request Body: $requestBody")

        val response = try {
            val builder = RequestBuilder().apply {
                // String concatenation gives the same text as the templates used elsewhere; for
                // "po1" it is the PAYOUT suffix plus "po1/update-method/".
                endpoint(Type.PAYOUT.getResultSuffix() + payoutIntentId + "/update-method/")
                // A request may carry only one body
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }
                header(HttpHeaders.ContentType, "application/json")
                // The reified encodeToString picks UpdateMethodRequest's serializer from the
                // static type of requestBody. The object and its JSON are stored together in one
                // Body entry.
                contents.add(RequestContent.Body(requestBody, jsonWithIgnoredUnknownKeys.encodeToString(requestBody)))
            }
            // Sending and reading the body are chained, so the HttpResponse object is never kept.
            // Only the JsonElement reaches the decoding step.
            val json = paymentService.httpClient
                .post(paymentService.buildRequest(builder, HttpMethod.Post))
                .body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<PayoutDetails>(json.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to reset payout method for payout intent ID: $payoutIntentId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after resetting payout method: $response")
        DefaultLogManager.info("Successfully reset payout method for payout intent ID: $payoutIntentId")
        return response
    }

    /**
     * Removes a stored card by sending DELETE to client/card_tokens/<token>/ with a JSON body that
     * carries the secret, and decodes a StatusResponse. The secret appears only in the body and is
     * never logged. The token ID is logged in both debug lines.
     */
    override suspend fun deleteSavedCard(cardTokenId: String, secret: String): StatusResponse {
        DefaultLogManager.info("Start deleting saved card with card token ID: $cardTokenId")
        DefaultLogManager.debug("Sending DELETE request to end point: client/card_tokens/$cardTokenId/")
        DefaultLogManager.debug("Card Token ID: $cardTokenId")
        // The secret is the only field this method puts into the delete body. An empty string is
        // passed through as is.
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
            // httpClient.request sends whatever verb the request builder holds, so DELETE is set
            // inside apply on the built request before it is sent.
            val json = paymentService.httpClient
                .request(paymentService.buildRequest(builder, HttpMethod.Delete).apply { method = HttpMethod.Delete })
                .body<JsonElement>()
            jsonWithIgnoredUnknownKeys.decodeFromString<StatusResponse>(json.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to delete saved card with card token ID: $cardTokenId", e)
            throw e
        }

        DefaultLogManager.verbose("Response after deleting saved card: $response")
        DefaultLogManager.info("Successfully deleted saved card with card token ID: $cardTokenId")
        return response
    }

    /**
     * Posts a receipt string with optional billing data to <PAYMENT suffix><intent>/receipt/
     * through BaseService.post, which returns the decoded PaymentInformation. The body is handed
     * over with body(...) instead of being encoded in this method.
     */
    override suspend fun submitReceipt(
        paymentIntentId: String,
        receipt: String,
        receiptBillingData: Map<String, String>?,
    ): PaymentInformation {
        DefaultLogManager.info("Start submitting receipt for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.getResultSuffix()}$paymentIntentId/receipt/")
        DefaultLogManager.debug("Receipt: $receipt")
        DefaultLogManager.debug("receipt billing data: $receiptBillingData")
        // Null billing data becomes an empty map, so the request always carries a
        // receiptBillingData value. The receipt and the billing data are both written to the debug
        // log.
        val requestBody =
            SubmitReceiptRequest(
                receipt = receipt,
                receiptBillingData = receiptBillingData ?: emptyMap(),
            )
        DefaultLogManager.debug("Request Body: $requestBody")
        val responseBody =
            try {
                // post<T> takes the RequestBuilder block and returns the decoded model directly,
                // so this method has no JsonElement step of its own.
                paymentService.post<PaymentInformation> {
                    endpoint("${Type.PAYMENT.getResultSuffix()}$paymentIntentId/receipt/")
                    body(requestBody)
                }
            } catch (e: Throwable) {
                DefaultLogManager.error("Failed to submit receipt for payment intent ID: $paymentIntentId", e)
                throw e
            }
        DefaultLogManager.verbose("Response after submitting receipt: $responseBody")
        DefaultLogManager.info("Successfully submitted receipt for payment intent ID: $paymentIntentId")
        return responseBody
    }

    /**
     * Submits the native form for the selected method by posting to <PAYMENT
     * suffix><intent>/<method>/. The method name becomes a path segment, so "card" gives
     * .../<intent>/card/. The card, billing and shipping maps default to empty and the vault data
     * defaults to VaultData(). Everything is then wrapped in SubmitFormRequest with the optional
     * plan id and issuer code. Billing and shipping fields are logged; card fields and vault data
     * are not.
     */
    override suspend fun submitForm(
        intentId: String,
        currentSelectedMethod: String,
        cardFields: Map<String, String>?,
        billingFields: Map<String, String>?,
        shippingFields: Map<String, String>?,
        vaultData: VaultData?,
        saveCard: Boolean?,
        installmentPlanData: InstallmentPlanData?,
    ): PaymentIntentData {
        DefaultLogManager.info("Start submitting form for intent ID: $intentId with method: $currentSelectedMethod")
        DefaultLogManager.debug("Billing Fields: $billingFields")
        DefaultLogManager.debug("Shipping Fields: $shippingFields")
        // Only override the vault's save-card flag when the caller specified one
        val updatedVaultData = if (saveCard != null) vaultData?.copy(saveCard = saveCard) else vaultData
        // Example: saveCard = false with vaultData carrying saveCard = true sends a copy with
        // saveCard = false. Example: saveCard = true with vaultData = null leaves updatedVaultData
        // null, so VaultData() with its own defaults is sent and the flag is not applied.
        val requestBody =
            NativeFormRequest(
                cardFields = cardFields ?: emptyMap(),
                billingData = billingFields ?: emptyMap(),
                shippingFields = shippingFields ?: emptyMap(),
                vaultData = updatedVaultData ?: VaultData(),
            )
        // This debug path and the endpoint below are built from the same pieces. If either
        // changes, the other should match so the logs stay accurate.
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.getResultSuffix()}$intentId/$currentSelectedMethod/")
        val responseBody =
            try {
                paymentService.post<PaymentIntentData> {
                    endpoint("${Type.PAYMENT.getResultSuffix()}$intentId/$currentSelectedMethod/")
                    // The native form is nested inside SubmitFormRequest, so the server receives
                    // it under that wrapper, next to the installment fields rather than inside
                    // them.
                    body(
                        SubmitFormRequest(
                            nativeForm = requestBody,
                            installmentPlanID = installmentPlanData?.id,
                            issuerCode = installmentPlanData?.issuerCode,
                        ),
                    )
                }
            } catch (e: Throwable) {
                DefaultLogManager.error("Failed to submit form for intent ID: $intentId", e)
                throw e
            }
        DefaultLogManager.verbose("Response after submitting form: $responseBody")
        DefaultLogManager.info("Successfully submitted form for intent ID: $intentId")
        return responseBody
    }

    /**
     * Sends a CVV with an optional installment plan id and issuer code to <PAYMENT
     * suffix><intent>/cvv/ through BaseService.post, and returns the updated PaymentIntentData.
     * Neither the CVV nor the body is logged.
     */
    override suspend fun submitCardCVV(
        intentId: String,
        cvv: String,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData {
        DefaultLogManager.info("Start sending CVV for intent ID: $intentId")
        // SubmitCardCVV is built positionally: CVV first, then plan id, then issuer code. Without
        // a plan, the last two are null.
        val cvvBody = SubmitCardCVV(
            cvv,
            installmentPlanData?.id,
            installmentPlanData?.issuerCode
        )
        val endpointUrl = "${Type.PAYMENT.getResultSuffix()}$intentId/cvv/"
        DefaultLogManager.debug("Sending POST request to end point: $endpointUrl")
        // The helper's result is the method's result. The try exists only to log a failure with
        // the intent ID before rethrowing it.
        val data = try {
            paymentService.post<PaymentIntentData> {
                endpoint(endpointUrl)
                body(cvvBody)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to send CVV for intent ID: $intentId", e)
            throw e
        }
        DefaultLogManager.info("Successfully sent CVV for intent ID: $intentId")
        return data
    }

    /**
     * Requests a vault access key by posting to client/vault/generate-access-key/ with the given
     * public key in the X-PUBLIC-KEY header and no body set in the block. The key comes from the
     * argument, not from PeldaLioStore. The returned token is not logged.
     */
    override suspend fun generateAccessToken(publicKey: String): AccessTokenResponse {
        DefaultLogManager.info("Start generating access token")
        val endpointUrl = "client/vault/generate-access-key/"
        DefaultLogManager.debug("Sending POST request to endpoint: $endpointUrl")
        val response = try {
            // Only an endpoint and a header are set. Whatever else the request carries comes from
            // BaseService.post.
            paymentService.post<AccessTokenResponse> {
                endpoint(endpointUrl)
                header(X_PUBLIC_KEY, publicKey)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to generate access token", e)
            throw e
        }
        DefaultLogManager.info("Successfully generated access token")
        return response
    }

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
        DefaultLogManager.info("getMethods called with the following inputs:")
        DefaultLogManager.debug("publicKey: $publicKey")
        DefaultLogManager.debug("currency: $currency")
        DefaultLogManager.debug("amount: ${amount ?: "Not provided"}")
        DefaultLogManager.debug("customer: ${customer ?: "Not provided"}")
        DefaultLogManager.debug("flowId: ${flowId ?: "Not provided"}")
        DefaultLogManager.debug("operation: ${operation ?: "Not provided"}")
        DefaultLogManager.debug("customFields: ${customFields ?: "Not provided"}")

        // The path has no intent ID. The public key header, not the path, identifies the caller
        // for this lookup.
        val endPoint = "accounts/payment_methods/"

        DefaultLogManager.debug("Sending GET request to endpoint: $endPoint")
        // Optional arguments go into PaymentMethodRequest as they are, nulls included. How a null
        // shows up in the JSON depends on that model and on jsonWithIgnoredUnknownKeys.
        val requestBody = PaymentMethodRequest(
            currency,
            amount,
            customer,
            flowId,
            operation,
            customFields,
        )

        // The try expression is the return value: success yields responseData, and failure logs
        // the public key and rethrows.
        return try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endPoint)
                // The public key travels as the X-PUBLIC-KEY header, while currency, amount and
                // the other filters travel in the JSON body.
                header(X_PUBLIC_KEY, publicKey)

                // Check if there is already a body content in the request
                if (contents.any { it is RequestContent.Body }) {
                    throw IllegalStateException("You can pass only one body data inside the request")
                }

                // Set content type to application/json
                header(HttpHeaders.ContentType, "application/json")

                // Add the serialized body data
                val serializedData = jsonWithIgnoredUnknownKeys.encodeToString(requestBody)
                contents.add(RequestContent.Body(requestBody, serializedData))
            }
            val request =
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post,
                )
            // POST is set on the built request because HttpStatement executes it unchanged. The
            // request therefore goes out as a POST with the filter body.
            request.method = HttpMethod.Post
            val httpResponse = HttpStatement(request, paymentService.httpClient).execute()
            val deserialized = httpResponse.body<JsonElement>()
            // A reply that does not decode into PaymentMethodResponse throws here and reaches the
            // catch, which reports it as a failure to get methods.
            val responseData = jsonWithIgnoredUnknownKeys.decodeFromString<PaymentMethodResponse>(
                deserialized.toString(),
            )
            DefaultLogManager.verbose("Response after getting methods: $responseData")
            DefaultLogManager.info("Successfully getting methods")
            responseData
        } catch (e: Throwable) {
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

        // For card intent "ci9", this is the CARDS suffix plus "ci9/". getCardInformation reads
        // the same path with GET, while this method posts the card's VaultData to it.
        val endPoint =
            Type.CARDS.getResultSuffix().plus("$cardIntentId/")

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
                // The VaultData object is stored together with its JSON text. The card data itself
                // is never logged; only the resulting CardDetails is logged, at verbose level.
                contents.add(RequestContent.Body(cardData, serializedData))
            }
            val request =
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post,
                )
            // As in getMethods, POST is written on the built request before HttpStatement runs it.
            request.method = HttpMethod.Post
            val httpResponse = HttpStatement(request, paymentService.httpClient).execute()
            val deserialized = httpResponse.body<JsonElement>()
            val responseData = jsonWithIgnoredUnknownKeys.decodeFromString<CardDetails>(
                deserialized.toString(),
            )
            DefaultLogManager.verbose("Response after creating card token: $responseData")
            DefaultLogManager.info("Successfully created card token")
            responseData
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to create card token for card intent ID: $cardIntentId", e)
            throw e
        }
    }

    /**
     * Holds the header name shared by every call that sends a public key. generateAccessToken and
     * getMethods use the key passed to them. getInstallmentPlans, both bin lookups,
     * getSubscriptionPlanGroups and tokenizeReceipt read PeldaLioStore.publicKey instead.
     */
    companion object {
        private const val X_PUBLIC_KEY: String = "X-PUBLIC-KEY"
    }

    /**
     * Posts the chosen plan's id and issuer code to <PAYMENT suffix><intent>/installment_plans/
     * and returns the updated intent. Unlike the other methods that accept InstallmentPlanData,
     * this one requires the plan, so both fields always come from a non-null object.
     */
    @Throws(Throwable::class)
    override suspend fun selectInstallmentPlan(
        intentId: String,
        installmentPlanData: InstallmentPlanData,
    ): PaymentIntentData {
        DefaultLogManager.info("Start submitting payment plan for intent ID: $intentId with plan Data: $installmentPlanData")

        // Only the id and issuerCode are copied into the selection body, positionally in that
        // order.
        val body =
            InstallmentPlanSelectionBody(
                installmentPlanData.id,
                installmentPlanData.issuerCode,
            )

        DefaultLogManager.debug("Request Body: $body")

        return try {
            val builder = RequestBuilder()
            builder.endpoint("${Type.PAYMENT.getResultSuffix()}$intentId/installment_plans/")
            // A request may carry only one body
            check(builder.contents.none { it is RequestContent.Body }) {
                "You can pass only one body data inside the request"
            }
            builder.header(HttpHeaders.ContentType, "application/json")
            builder.contents.add(RequestContent.Body(body, jsonWithIgnoredUnknownKeys.encodeToString(body)))

            // httpClient.post applies the POST verb. The reply text is decoded on the next line
            // with the same lenient Json instance as elsewhere.
            val json =
                paymentService.httpClient
                    .post(paymentService.buildRequest(builder, HttpMethod.Post))
                    .body<JsonElement>()
            val response = jsonWithIgnoredUnknownKeys.decodeFromString<PaymentIntentData>(json.toString())

            DefaultLogManager.verbose("Response after submitting payment plan: $response")
            DefaultLogManager.info("Successfully submitted payment plan for intent ID: $intentId")

            response
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to submit payment plan for intent ID: $intentId", e)
            throw e
        }
    }

    /**
     * Lists installment plans with a GET to payments/installment_plans/. currency is always sent
     * as a query parameter; amount and first_six_digits are sent only when given. Example: amount
     * 150.0, currency "USD", first6Digits null sends currency=USD and amount=150.0 with no
     * first_six_digits parameter.
     */
    @Throws(Throwable::class)
    override suspend fun getInstallmentPlans(
        amount: Double?,
        currency: String,
        first6Digits: String?,
    ): InstallmentPlansResponse {
        DefaultLogManager.info("Start fetching installment plans with amount: $amount, currency: $currency, first6Digits: $first6Digits")

        // The key is read before the try. A missing key therefore throws
        // VaultCollectNetworkError.MissingPublicKey without sending any request and without
        // writing the failure log below.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey

        DefaultLogManager.debug("Using public key: $publicKey")

        return try {
            val builder = RequestBuilder()
            builder.endpoint("payments/installment_plans/")
            builder.query("currency", currency)
            // Double.toString formats the amount, so 150.0 is sent as "150.0", not "150".
            amount?.let { builder.query("amount", it.toString()) }
            first6Digits?.let { builder.query("first_six_digits", it) }
            builder.header(X_PUBLIC_KEY, publicKey)

            // The GET verb comes from httpClient.get. Decoding is chained with let, so the whole
            // expression yields the InstallmentPlansResponse or throws into the catch.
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

    /**
     * Posts an Apple Pay receipt, its billing data, the method ID and an optional flow ID to
     * client/applepay_bin_lookup/ with the stored public key, and decodes a LookupResponse. No
     * success info line is written, only the verbose dump of the reply.
     */
    override suspend fun getApplePayBinLookup(
        receipt: String,
        receiptBillingData: Map<String, String>?,
        methodID: String,
        flowId: String?
    ): LookupResponse {
        DefaultLogManager.info("Start getting bin look up data for apple pay receipt")
        DefaultLogManager.debug("Sending POST request to end point: client/applepay_bin_lookup/")
        DefaultLogManager.debug("flow id: $flowId")
        // As in getInstallmentPlans, a missing stored key fails here, outside the try, before the
        // request is built.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")
        // The arguments are positional: receipt, billing data (null becomes an empty map), method
        // ID, flow ID. A null flowId is passed through unchanged.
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
                val json = jsonWithIgnoredUnknownKeys.encodeToString(ReceiptBinLookupRequest.serializer(), requestBody)
                contents.add(RequestContent.Body(requestBody, json))
                header(X_PUBLIC_KEY, publicKey)
            }
            // The request is built, sent and decoded in one chain, and the chain's value becomes
            // response. Any failure along the way is logged with the method ID.
            paymentService.httpClient.post(
                paymentService.buildRequest(
                    requestBuilder,
                    HttpMethod.Post
                )
            ).body<JsonElement>().let { json ->
                jsonWithIgnoredUnknownKeys.decodeFromString(LookupResponse.serializer(), json.toString())
            }
        } catch (error: Throwable) {
            DefaultLogManager.error("Failed to get bin lookup data for apple pay with method ID: $methodID", error)
            throw error
        }
        DefaultLogManager.verbose("Response after getting bin look up: $response")
        return response
    }

    /**
     * Does the same as getApplePayBinLookup but posts the card's VaultData to client/bin_lookup/.
     * Like that method, it writes no success info line.
     */
    override suspend fun getCardBinLookup(
        cardData: VaultData
    ): LookupResponse {
        DefaultLogManager.info("Start getting bin look up data for card")
        DefaultLogManager.debug("Sending POST request to end point: client/bin_lookup/")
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
                // The card data is encoded whole as VaultData. It is not logged before sending,
                // only the lookup reply afterwards.
                val json = jsonWithIgnoredUnknownKeys.encodeToString(VaultData.serializer(), cardData)
                contents.add(RequestContent.Body(cardData, json))
                header(X_PUBLIC_KEY, publicKey)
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
            DefaultLogManager.error("Failed to get bin lookup data for card", error)
            throw error
        }
        DefaultLogManager.verbose("Response after getting bin look up: $response")
        return response
    }

    /**
     * Reads the plans of a plan group with a GET to the embed path and pulls
     * data.actionData.embedDetails.plans out of the SubscriptionPlansRoot reply. The log lines
     * call planGroupId an embed ID.
     */
    override suspend fun getSubscriptionPlans(
        planGroupId: String,
        customerId: String
    ): List<SubscriptionPlan> {
        DefaultLogManager.info(
            "Start getting subscription plans for embed id: $planGroupId " +
                "and customer id: $customerId"
        )
        // The customer filter is written into the endpoint text instead of being added with
        // query(). For group "g1" and customer "c1", the endpoint is
        // client/subscriptions/embeds/g1/?customer=c1, with both values inserted unchanged.
        val endpoint = "client/subscriptions/embeds/$planGroupId/?customer=$customerId"
        DefaultLogManager.debug("Sending get request to end point: $endpoint")

        val subscriptionPlanRoot = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endpoint)
            }

            val request = paymentService.buildRequest(
                requestBuilder,
                HttpMethod.Get
            )
            // HttpStatement sends the request builder as it is, so GET is set here. The verb
            // passed to buildRequest alone is not relied on.
            request.method = HttpMethod.Get
            val response: HttpResponse = HttpStatement(request, paymentService.httpClient).execute()

            val rawJsonObject = response.body<JsonElement>()
            jsonWithIgnoredUnknownKeys
                .decodeFromString<SubscriptionPlansRoot>(rawJsonObject.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch subscription plans for embedId: $planGroupId",
                e
            )
            throw e
        }

        // Any missing level in this chain gives an empty list rather than an error. A caller
        // therefore sees the same result for an incomplete reply and for a group with no plans.
        val subscriptionPlan = subscriptionPlanRoot.data?.actionData?.embedDetails?.plans
            ?: emptyList()

        DefaultLogManager.info("Successfully fetched subscription plans")

        return subscriptionPlan
    }

    /**
     * Chooses a plan by sending a POST with no body to the same embed path, with plan and customer
     * in the query text, and returns the resulting PaymentIntentData.
     */
    override suspend fun selectSubscriptionPlan(
        planGroupId: String,
        customerId: String,
        planId: String
    ): PaymentIntentData {
        DefaultLogManager.info(
            "Start selecting subscription plans with id: $planId for " +
                "embed id: $planGroupId and customer id: $customerId"
        )
        // For group "g1", plan "p2" and customer "c1", the endpoint is
        // client/subscriptions/embeds/g1/?plan=p2&customer=c1.
        val endpoint = "client/subscriptions/embeds/$planGroupId/?plan=$planId" +
            "&customer=$customerId"
        DefaultLogManager.debug("Sending get request to end point: $endpoint")

        val paymentIntentData = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endpoint)
            }

            // No body or content type is added. Apart from the query text, only the verb differs
            // from the GET in getSubscriptionPlans.
            val request = paymentService.buildRequest(
                requestBuilder,
                HttpMethod.Post
            )
            // POST is written on the built request, as the other HttpStatement-based methods do,
            // so the selection is not sent as a GET.
            request.method = HttpMethod.Post
            val response: HttpResponse = HttpStatement(request, paymentService.httpClient).execute()
            response.body<JsonElement>().let {
                jsonWithIgnoredUnknownKeys
                    .decodeFromString<PaymentIntentData>(it.toString())
            }
        } catch (e: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch subscription plans for embedId: $planGroupId",
                e
            )
            throw e
        }

        DefaultLogManager.info("Successfully fetched subscription plans")
        return paymentIntentData
    }

    /**
     * Pages through plan groups with a GET to subscriptions/plan-groups/. include_plans=true is
     * always sent; limit, offset and currency are added only when non-null. The server reply is
     * then reduced to the client-side response model.
     */
    override suspend fun getSubscriptionPlanGroups(
        limit: Int?,
        offset: Int?,
        currency: String?,
    ): SubscriptionPlanGroupsResponse {
        DefaultLogManager.info("Start fetching subscription plan groups with limit: $limit, offset: $offset, currency: $currency")
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")

        val response = try {
            // BaseService.get decodes the raw server shape, which still holds the next and
            // previous page links.
            paymentService.get<SubscriptionPlanGroupsServerResponse> {
                endpoint("subscriptions/plan-groups/")
                query("include_plans", "true")
                // Example: limit 20 and offset 40 send limit=20 and offset=40. With both null,
                // only include_plans and the public key go out.
                limit?.let { query("limit", it.toString()) }
                offset?.let { query("offset", it.toString()) }
                currency?.let { query("currency", it) }
                header(X_PUBLIC_KEY, publicKey)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to fetch subscription plan groups", e)
            throw e
        }

        // The server's next/previous links are reduced to flags telling whether those pages exist.
        val clientResponse = SubscriptionPlanGroupsResponse(
            response.count,
            response.next != null,
            response.previous != null,
            response.results
        )
        DefaultLogManager.verbose("Response after fetching subscription plan groups: $clientResponse")
        DefaultLogManager.info("Successfully fetched subscription plan groups")
        return clientResponse
    }

    /**
     * Pays an intent with a bank account token by posting to <PAYMENT
     * suffix><intent>/bankaccount_token/ through BaseService.post. The token ID goes in
     * UseBankAccountTokenRequest and is also logged.
     */
    override suspend fun useBankAccountToken(
        paymentIntentId: String,
        bankAccountTokenId: String
    ): PaymentIntentData {
        DefaultLogManager.info("Start using bank account token for payment intent ID: $paymentIntentId with token ID: $bankAccountTokenId")
        DefaultLogManager.debug("Sending POST request to endpoint: ${Type.PAYMENT.getResultSuffix()}$paymentIntentId/bankaccount_token/")
        // The token ID is the only field set, using a named argument.
        val requestBody = UseBankAccountTokenRequest(bankAccountTokenId = bankAccountTokenId)
        DefaultLogManager.debug("Request Body: $requestBody")
        val response = try {
            paymentService.post<PaymentIntentData> {
                endpoint("${Type.PAYMENT.getResultSuffix()}$paymentIntentId/bankaccount_token/")
                body(requestBody)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to use bank account token for payment intent ID: $paymentIntentId", e)
            throw e
        }
        DefaultLogManager.verbose("Response after using bank account token: $response")
        DefaultLogManager.info("Successfully used bank account token for payment intent ID: $paymentIntentId")
        return response
    }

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

        // This endpoint does not include the card token intent ID. That ID travels only in the
        // request body.
        val tokenizeReceiptEndpoint = "client/tokens/receipt/"

        DefaultLogManager.debug("Sending POST request to endpoint: $tokenizeReceiptEndpoint")
        DefaultLogManager.debug("Method ID: $methodId")

        // A missing stored key throws before the request body is built or any request is sent.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")

        // The arguments are positional: receipt, method ID, card token intent ID.
        val requestBody = TokenizeReceiptRequest(receipt, methodId, cardTokenIntentId)

        DefaultLogManager.debug("Request Body: $requestBody")

        // Only the request itself is logged as a failure; a missing ID below is not.
        val response = try {
            // The public key header is added after the body inside the block. BaseService.post
            // returns the decoded TokenizeReceiptResponse.
            paymentService.post<TokenizeReceiptResponse> {
                endpoint(tokenizeReceiptEndpoint)
                body(requestBody)
                header(X_PUBLIC_KEY, publicKey)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to tokenize receipt for card token intent ID: $cardTokenIntentId", e)
            throw e
        }

        // A reply whose data or id is null is turned into an MHThrowable of type NETWORK, so the
        // caller gets a failure even though the HTTP call succeeded. In that case the verbose
        // reply log below is skipped.
        val id = response.data?.id ?: throw MHThrowable(
            "No card token ID returned",
            type = ErrorType.NETWORK,
        )

        DefaultLogManager.verbose("Response after tokenizing receipt: $response")

        DefaultLogManager.info("Successfully tokenized receipt, card token ID: $id")

        // Only the token ID is returned. The rest of the TokenizeReceiptResponse is written only
        // to the verbose log.
        return id
    }
}
