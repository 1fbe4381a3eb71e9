package com.peldalio.shared.datasource.network.services

import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.model.payment.NativeFormRequest
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.SubmitFormRequest
import com.peldalio.shared.datasource.network.model.payment.SubmitReceiptRequest
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Type

/**
 * Payment service backed by [BaseService]. It sends the receipt and the
 * payment form to the payment endpoints and decodes the payment response.
 */
internal class PaymentServiceImpl(
    private val paymentService: BaseService,
) : PaymentService {
    /**
     * Posts the receipt to the intent's receipt endpoint and returns the decoded payment
     * information.
     */
    override suspend fun submitReceipt(
        paymentIntentId: String,
        receipt: String,
        receiptBillingData: Map<String, String?>?,
    ): PaymentInformation {
        DefaultLogManager.info("Start submitting receipt for payment intent ID: $paymentIntentId")
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.resultSuffix}$paymentIntentId/receipt/")
        DefaultLogManager.debug("Receipt: $receipt")
        DefaultLogManager.debug("receipt billing data: $receiptBillingData")
        // Null billing data is sent as an empty map rather than left out.
        val requestBody =
            SubmitReceiptRequest(
                receipt = receipt,
                billingData = receiptBillingData ?: emptyMap(),
            )
        DefaultLogManager.debug("Request Body: $requestBody")
        // The failure is logged and rethrown unchanged, so callers see the original exception,
        // including coroutine cancellation.
        val responseBody =
            try {
                paymentService.post<PaymentInformation> {
                    endpoint("${Type.PAYMENT.resultSuffix}$paymentIntentId/receipt/")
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
     * Posts the native form to the path of the selected method under the intent and returns the
     * updated intent data.
     */
    override suspend fun submitForm(
        intentId: String,
        currentSelectedMethod: String,
        cardFields: Map<String, String?>?,
        billingFields: Map<String, String?>?,
        shippingFields: Map<String, String?>?,
        vaultData: VaultData?,
        saveCard: Boolean?,
        installmentPlanData: InstallmentPlanData?,
    ): PaymentIntentData {
        DefaultLogManager.info("Start submitting form for intent ID: $intentId with method: $currentSelectedMethod")
        DefaultLogManager.debug("Billing Fields: $billingFields")
        DefaultLogManager.debug("Shipping Fields: $shippingFields")
        // Only override the vault's save-card flag when the caller specified one
        val updatedVaultData = if (saveCard != null) vaultData?.copy(saveCard = saveCard) else vaultData
        // Null field maps are sent as empty maps and a null vault as a default VaultData(), so
        // every part of the native form is always present. When vaultData is null, saveCard is not
        // applied because there is nothing to copy it onto.
        val requestBody =
            NativeFormRequest(
                cardFields = cardFields ?: emptyMap(),
                billingData = billingFields ?: emptyMap(),
                shippingData = shippingFields ?: emptyMap(),
                vaultData = updatedVaultData ?: VaultData(),
            )
        DefaultLogManager.debug("Sending POST request to end point: ${Type.PAYMENT.resultSuffix}$intentId/$currentSelectedMethod/")
        // The failure is logged and rethrown unchanged, so callers see the original exception,
        // including coroutine cancellation.
        val responseBody =
            try {
                paymentService.post<PaymentIntentData> {
                    endpoint("${Type.PAYMENT.resultSuffix}$intentId/$currentSelectedMethod/")
                    body(
                        SubmitFormRequest(
                            nativeForm = requestBody,
                            installmentPlanId = installmentPlanData?.id,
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
}
