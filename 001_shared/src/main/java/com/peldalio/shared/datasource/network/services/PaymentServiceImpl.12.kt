package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlan
import com.peldalio.shared.datasource.network.requestbuilder.RequestBuilder
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.JsonElement
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlansRoot

/**
 * Talks to the subscription embed endpoints through the HTTP client and request building of the
 * given BaseService.
 */
class PaymentServiceImpl(
    private val paymentService: BaseService
) : PaymentService {

    override suspend fun getSubscriptionPlans(
        planGroupId: String,
        customerId: String
    ): List<SubscriptionPlan> {
        DefaultLogManager.info(
            "Start getting subscription plans for embed id: $planGroupId " +
                "and customer id: $customerId"
        )
        val endpoint = "client/subscriptions/embeds/$planGroupId/?customer=$customerId"
        DefaultLogManager.debug("Sending get request to end point: $endpoint")

        val subscriptionPlanRoot = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endpoint)
            }

            val httpClient = paymentService.httpClient
            val request = paymentService.buildRequest(
                requestBuilder,
                HttpMethod.Get
            )
            // Set again so the request goes out as GET whatever buildRequest assigned.
            request.method = HttpMethod.Get
            val requestTest = HttpStatement(request, httpClient)
            val response: HttpResponse = requestTest.execute()

            val rawJsonObject = response.body<JsonElement>()
            // The body is read as a JsonElement and then decoded again from its text with
            // jsonWithIgnoredUnknownKeys, not with the client's own deserializer.
            jsonWithIgnoredUnknownKeys
                .decodeFromString<SubscriptionPlansRoot>(rawJsonObject.toString())
        } catch (e: Throwable) {
            DefaultLogManager.error(
                "Failed to fetch subscription plans for embedId: $planGroupId",
                e
            )
            // Rethrown after logging so callers still see the failure, including coroutine
            // cancellation, which catching Throwable also intercepts.
            throw e
        }

        // If data, actionData, embedDetails or plans is missing, the result is an empty list
        // rather than an error.
        val subscriptionPlan = subscriptionPlanRoot.data?.actionData?.embedDetails?.plans
            ?: emptyList()

        DefaultLogManager.info("Successfully fetched subscription plans")

        return subscriptionPlan
    }

    override suspend fun selectSubscriptionPlan(
        planGroupId: String,
        customerId: String,
        planId: String
    ): PaymentIntentData {
        DefaultLogManager.info(
            "Start selecting subscription plans with id: $planId for " +
                "embed id: $planGroupId and customer id: $customerId"
        )
        // Same embed endpoint as the plan listing. Adding the plan query and sending POST selects
        // that plan.
        val endpoint = "client/subscriptions/embeds/$planGroupId/?plan=$planId" +
            "&customer=$customerId"
        DefaultLogManager.debug("Sending get request to end point: $endpoint")

        val paymentIntentData = try {
            val requestBuilder = RequestBuilder().apply {
                endpoint(endpoint)
            }

            val httpClient = paymentService.httpClient
            val request = paymentService.buildRequest(
                requestBuilder,
                HttpMethod.Post
            )
            // Set again so the request goes out as POST whatever buildRequest assigned.
            request.method = HttpMethod.Post
            val requestTest = HttpStatement(request, httpClient)
            val response: HttpResponse = requestTest.execute()
            response.body<JsonElement>().let {
                if (PaymentIntentData::class.simpleName == Unit::class.simpleName) {
                    Unit as PaymentIntentData
                } else {
                    jsonWithIgnoredUnknownKeys
                        .decodeFromString<PaymentIntentData>(it.toString())
                }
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
}
