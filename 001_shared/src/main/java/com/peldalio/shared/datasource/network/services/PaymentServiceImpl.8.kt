package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.SubmitCardCVV
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.vault.AccessTokenResponse
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type

class PaymentServiceImpl(
    private val paymentService: BaseService,
) : PaymentService {

    override suspend fun submitCardCVV(
        intentId: String,
        cvv: String,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData {
        // These log lines carry only the intent ID, never the CVV.
        DefaultLogManager.info("Start sending CVV for intent ID: $intentId")
        // With no installment plan, both the plan ID and issuer code go into the body as null.
        val cvvBody = SubmitCardCVV(
            cvv,
            installmentPlanData?.id,
            installmentPlanData?.issuerCode
        )
        val endpointUrl = "${Type.PAYMENT.resultSuffix}$intentId/cvv/"
        DefaultLogManager.debug("Sending POST request to end point: $endpointUrl")
        val data = try {
            paymentService.post<PaymentIntentData> {
                endpoint(endpointUrl)
                body(cvvBody)
            }
        } catch (e: Throwable) {
            // Catching Throwable also catches coroutine cancellation, and rethrowing it keeps
            // cancellation and every other failure reaching the caller after it is logged.
            DefaultLogManager.error("Failed to send CVV for intent ID: $intentId", e)
            throw e
        }
        DefaultLogManager.info("Successfully sent CVV for intent ID: $intentId")
        return data
    }

    override suspend fun generateAccessToken(publicKey: String): AccessTokenResponse {
        DefaultLogManager.info("Start generating access token")
        val endpointUrl = "client/vault/generate-access-key/"
        DefaultLogManager.debug("Sending POST request to endpoint: $endpointUrl")
        val response = try {
            paymentService.post<AccessTokenResponse> {
                endpoint(endpointUrl)
                // The public key travels only as a header; this request sets no body.
                header("X-PUBLIC-KEY", publicKey)
            }
        } catch (e: Throwable) {
            DefaultLogManager.error("Failed to generate access token", e)
            throw e
        }
        DefaultLogManager.info("Successfully generated access token")
        return response
    }
}
