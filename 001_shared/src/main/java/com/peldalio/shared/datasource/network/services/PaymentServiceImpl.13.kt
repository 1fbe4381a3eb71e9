package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.UseBankAccountTokenRequest
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsResponse
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsServerResponse
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type

/**
 * Wraps BaseService calls with logging and maps server responses into client models.
 */
internal class PaymentServiceImpl(private val paymentService: BaseService) : PaymentService {

    override suspend fun getSubscriptionPlanGroups(
        limit: Int?,
        offset: Int?,
        currency: String?,
    ): SubscriptionPlanGroupsResponse {
        DefaultLogManager.info("Start fetching subscription plan groups with limit: $limit, offset: $offset, currency: $currency")
        // Without a stored public key this throws before any request is sent, since the
        // plan-groups call must carry it in the X-PUBLIC-KEY header.
        val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
        DefaultLogManager.debug("Using public key: $publicKey")

        val response = try {
            paymentService.get<SubscriptionPlanGroupsServerResponse> {
                endpoint("subscriptions/plan-groups/")
                query("include_plans", "true")
                // Null paging or currency arguments leave the query parameter out entirely rather
                // than sending an empty value.
                limit?.let { query("limit", it.toString()) }
                offset?.let { query("offset", it.toString()) }
                currency?.let { query("currency", it) }
                header("X-PUBLIC-KEY", publicKey)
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

    override suspend fun useBankAccountToken(
        paymentIntentId: String,
        bankAccountTokenId: String
    ): PaymentIntentData {
        DefaultLogManager.info("Start using bank account token for payment intent ID: $paymentIntentId with token ID: $bankAccountTokenId")
        DefaultLogManager.debug("Sending POST request to endpoint: ${Type.PAYMENT.resultSuffix}$paymentIntentId/bankaccount_token/")
        val requestBody = UseBankAccountTokenRequest(bankAccountTokenId = bankAccountTokenId)
        DefaultLogManager.debug("Request Body: $requestBody")
        val response = try {
            paymentService.post<PaymentIntentData> {
                // This path must match the one logged above; it is the PAYMENT result suffix
                // followed by the intent ID. No public-key header is added here.
                endpoint("${Type.PAYMENT.resultSuffix}$paymentIntentId/bankaccount_token/")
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

}
