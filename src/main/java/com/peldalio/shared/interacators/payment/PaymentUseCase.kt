/*
 * Wraps suspend calls to PaymentService for payment and payout intents, saved cards, fees,
 * discounts, installment plans, subscriptions and receipts, and turns each nullable service result
 * into a non-null value or a domain type such as IntentMethods or CardState. Each method makes one
 * service call, choosing it by Type or MethodType where there is a choice, and forces the result
 * with !!, so an empty response becomes a NullPointerException. The class keeps no state of its
 * own beyond the service. The intent-free method listing also reads the public key from
 * PeldaLioStore, so that key must be set before it is called.
 */
package com.peldalio.shared.interacators.payment

import com.peldalio.shared.datasource.network.model.IntentOperation
import com.peldalio.shared.datasource.network.model.StatusResponse
import com.peldalio.shared.datasource.network.model.card.toCardState
import com.peldalio.shared.datasource.network.model.common.MethodMetaData
import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountResponse
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.fees.FeesResponse
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlan
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.payment.installment.getInstallmentPlans
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType
import com.peldalio.shared.datasource.network.model.payment.methods.toPaymentMethods
import com.peldalio.shared.datasource.network.model.payment.methods.toPayoutMethods
import com.peldalio.shared.datasource.network.model.payout.PayoutData
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlan
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsResponse
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.domain.model.CardState
import com.peldalio.shared.errorhandling.ErrorMapper
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.util.Type

/**
 * Thin layer over PaymentService. Nearly every call runs inside try/catch, so any Throwable,
 * including an MHThrowable raised here, leaves through ErrorMapper.mapThrowable, which lets a
 * cancellation through as it is.
 */
internal class PaymentUseCase(
    private val paymentService: PaymentService,
) {


    @Throws(MHThrowable::class)
    suspend fun getPayoutInformation(
        payoutId: String
    ): PayoutDetails {
        return try {
            // A null payout response throws here inside the try, so the caller gets a mapped error
            // instead of a null.
            paymentService.getPayoutInformation(payoutId)!!
        } catch (
            e: Throwable
        ) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun getCardInformation(cardIntentId: String): CardState {
        return try {
            val cardInfo = paymentService.getCardInformation(cardIntentId)
            // Only the card info is converted; toCardState runs after the null check, so it never
            // sees a missing response.
            cardInfo!!.toCardState()
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun getPaymentInformation(paymentId: String): PaymentIntentData {
        return try {
            paymentService.getPaymentInformation(paymentId)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    /**
     * Fetches the whole intent and derives its methods, choosing the endpoint by Type; the same id
     * is read as a payment intent or a payout intent.
     */
    @Throws(MHThrowable::class)
    suspend fun getMethods(paymentIntentId: String, type: Type): IntentMethods {
        return try {
            when (type) {
                Type.PAYMENT -> {
                    val paymentInfo = paymentService.getPaymentInformation(paymentIntentId)
                    paymentInfo!!.toPaymentMethods()

                }

                Type.PAYOUT -> {
                    val payoutInfo = paymentService.getPayoutInformation(paymentIntentId)
                    // Payout methods are built from the response's inner data field, while payment
                    // methods are built from the whole response.
                    payoutInfo!!.data.toPayoutMethods()
                }

                else -> {
                    // Any Type other than PAYMENT or PAYOUT ends here with a NETWORK-typed error,
                    // before any request is made.
                    throw MHThrowable(
                        message = LocalizationManager.getStrings().invalid_intent_type,
                        type = ErrorType.NETWORK
                    )
                }
            }

        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    /**
     * Lists methods without an intent id, from currency and optional filters; every nullable
     * filter is forwarded unchanged, so null leaves that choice to the service.
     */
    @Throws(MHThrowable::class)
    suspend fun getMethods(
        currency: String,
        amount: Double?,
        customer: String?,
        flowId: String?,
        operation: IntentOperation?,
        customFields: Map<String, CustomFieldValue>?
    ): IntentMethods {
        return try {
            // This overload works without an intent, so it needs the public key from
            // PeldaLioStore. If the key is null, it throws before any request is sent.
            val publicApiKey = PeldaLioStore.publicKey ?: throw MHThrowable(
                message = LocalizationManager.getStrings().required_public_api_key_get_methods,
                type = ErrorType.NETWORK
            )
            val methods = paymentService.getMethods(
                publicKey = publicApiKey,
                currency = currency,
                amount = amount,
                customer = customer,
                flowId = flowId,
                operation = operation,
                customFields = customFields
            )

            methods!!.toPaymentMethods()
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    /**
     * Selects a method on an existing payment intent by calling one of four service endpoints,
     * chosen by methodType. selectedMethodId means a card token, a method name or a bank account
     * token depending on that type, and is ignored for CUSTOMER_BALANCE.
     */
    @Throws(MHThrowable::class)
    suspend fun proceedWithPaymentMethod(
        intentId: String,
        selectedMethodId: String,
        methodType: MethodType,
        metaData: MethodMetaData? = null,
        useWalletBalance: Boolean? = null,
        installmentPlanData: InstallmentPlanData? = null
    ): Pair<IntentMethods, PaymentInformation> {

        return try {
            val data = when (methodType) {

                // Only this saved-card path sends a CVV from metaData and installment plan data;
                // the other branches drop both.
                MethodType.SAVE_CARD -> paymentService.useSavedCard(
                    paymentIntentId = intentId,
                    cardTokenId = selectedMethodId,
                    cvv = metaData?.cvv,
                    useWalletBalance = useWalletBalance,
                    installmentPlanData = installmentPlanData
                )

                // Both method types go to the same endpoint; useWalletBalance is forwarded here
                // and in the saved-card path only.
                MethodType.PAYMENT_METHOD, MethodType.EXPRESS_METHOD -> paymentService.usePaymentMethod(
                    intentId = intentId,
                    methodName = selectedMethodId,
                    useWalletBalance = useWalletBalance
                )

                // Paying from the customer's own wallet needs only the intent id.
                MethodType.CUSTOMER_BALANCE -> paymentService.useSelfWallet(
                    paymentIntentId = intentId
                )

                MethodType.SAVED_BANK_ACCOUNT -> paymentService.useBankAccountToken(
                    paymentIntentId = intentId,
                    bankAccountTokenId = selectedMethodId
                )

                else -> throw MHThrowable(
                    message = LocalizationManager.getStrings().unsupported_payment_intent_method(
                        methodType.toString()
                    ),
                    type = ErrorType.UNKNOWN
                )
            }

            // Both halves of the pair come from the same response, so the method list and the
            // intent state always match. If the inner data is null, the call still fails, even
            // when a method list could be built.
            Pair(data!!.toPaymentMethods(), data.data!!)
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    /**
     * Payout counterpart of proceedWithPaymentMethod; only PAYOUT_METHOD is accepted, and any
     * other type throws an UNKNOWN-typed error before a request.
     */
    @Throws(MHThrowable::class)
    suspend fun proceedWithPayoutMethod(
        intentId: String,
        selectedMethodId: String,
        methodType: MethodType,
        metaData: MethodMetaData? = null
    ): Pair<IntentMethods, PayoutData> {

        return try {
            val data = when (methodType) {

                MethodType.PAYOUT_METHOD -> paymentService.usePayoutMethod(
                    intentId = intentId,
                    methodName = selectedMethodId
                )

                else -> throw MHThrowable(
                    message = LocalizationManager.getStrings().unsupported_payout_intent_method(
                        methodType.toString()
                    ),
                    type = ErrorType.UNKNOWN
                )
            }

            // The method list and the returned PayoutData are both taken from the inner data of
            // the one usePayoutMethod response.
            Pair(data!!.data.toPayoutMethods(), data.data!!)
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun deleteSavedCard(cardTokenId: String, intentSecret: String): StatusResponse {
        return try {
            // Deletion needs the intent secret as well as the card token; the StatusResponse is
            // returned as received.
            paymentService.deleteSavedCard(cardTokenId, intentSecret)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }


    @Throws(MHThrowable::class)
    suspend fun resetPaymentSelectedMethod(intentId: String): Pair<IntentMethods, PaymentInformation> {
        return try {
            // Clearing the selection returns a fresh intent, from which the available methods are
            // rebuilt in the same way as after a selection.
            val data = paymentService.resetPaymentSelectedMethod(intentId)
            Pair(data!!.toPaymentMethods(), data.data!!)
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }


    @Throws(MHThrowable::class)
    suspend fun resetPayoutSelectedMethod(intentId: String): Pair<IntentMethods, PayoutData> {
        return try {
            // Same shape as the payment reset; methods are built from the inner data field.
            val data = paymentService.resetPayoutSelectedMethod(intentId)
            Pair(data!!.data.toPayoutMethods(), data.data!!)
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }


    suspend fun submitPaymentReceipt(
        paymentIntentId: String,
        receipt: String,
        receiptBillingData: Map<String, String>?
    ): PaymentInformation {
        return try {
            // Receipt and billing data go as given; a null billing map is passed through, not
            // replaced by an empty one.
            paymentService.submitReceipt(
                paymentIntentId,
                receipt,
                receiptBillingData
            )!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    suspend fun submitForm(
        paymentIntentId: String,
        method: String,
        billingFields: Map<String, String>? = null,
        shippingFields: Map<String, String>? = null,
        vaultData: VaultData? = null,
        saveCard: Boolean? = null,
        installmentPlanData: InstallmentPlanData? = null
    ): PaymentIntentData {
        return try {
            // Billing, shipping, vault, save-card and installment arguments all default to null
            // and are forwarded unchanged, so callers send only what the chosen method needs.
            paymentService.submitForm(
                paymentIntentId,
                method,
                billingFields = billingFields,
                shippingFields = shippingFields,
                vaultData = vaultData,
                saveCard = saveCard,
                installmentPlanData = installmentPlanData
            )!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    suspend fun submitCardCVV(
        intentId: String,
        cvv: String,
        installmentPlanData: InstallmentPlanData? = null
    ): PaymentIntentData {
        return try {
            // Installment plan data is optional and travels with the CVV in the same request.
            paymentService.submitCardCVV(
                intentId,
                cvv,
                installmentPlanData
            )!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun updateFees(
        intentId: String,
        fees: List<FeeItem>
    ): FeesResponse {
        return try {
            // The full fee list is sent as is; the service response is returned without
            // conversion.
            paymentService.updateFees(intentId, fees)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun updateDiscount(
        intentId: String,
        discount: DiscountItem
    ): DiscountResponse {
        return try {
            paymentService.updateDiscount(intentId, discount)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun selectInstallmentPlan(
        intentId: String,
        installmentPlanData: InstallmentPlanData
    ): PaymentIntentData {
        return try {
            // Installment plan data is required here, unlike the optional use in the CVV and form
            // submissions.
            paymentService.selectInstallmentPlan(intentId, installmentPlanData)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun getInstallmentPlans(
        amount: Double?,
        currency: String,
        first6Digits: String?
    ): List<InstallmentPlan> {
        return try {
            // Amount and the first six card digits may be null and are forwarded unchanged.
            val installmentPlansResponse =
                paymentService.getInstallmentPlans(amount, currency, first6Digits)
            // The currency is used twice, once in the request and again when the response is
            // converted to plans.
            installmentPlansResponse!!.getInstallmentPlans(currency)
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun getApplePayBinLookup(receipt: String, receiptBillingData: Map<String, String>?, methodID: String, flowId: String? = null): LookupResponse {
        return try {

            // A flowId defaults to null and is forwarded with the receipt and method id.
            paymentService.getApplePayBinLookup(receipt, receiptBillingData, methodID, flowId)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    @Throws(MHThrowable::class)
    suspend fun getSubscriptionPlans(planGroupId: String, customerId: String): List<SubscriptionPlan> {
        // Unlike its neighbours, this call has no try/catch, so a service error or the null-check
        // failure reaches the caller unmapped.
        return paymentService.getSubscriptionPlans(planGroupId, customerId)!!
    }

    @Throws(MHThrowable::class)
    suspend fun selectSubscriptionPlan(planGroupId: String, customerId: String, planId: String): PaymentIntentData {
        // Also outside any try/catch; failures propagate exactly as thrown.
        return paymentService.selectSubscriptionPlan(planGroupId, customerId, planId)!!
    }

    /**
     * Paged lookup: by default it asks for the first ten groups from offset zero, and a null
     * currency is forwarded as is.
     */
    @Throws(MHThrowable::class)
    suspend fun getSubscriptionPlanGroups(
        limit: Int? = 10,
        offset: Int? = 0,
        currency: String? = null,
    ): SubscriptionPlanGroupsResponse {
        return try {
            paymentService.getSubscriptionPlanGroups(
                limit = limit,
                offset = offset,
                currency = currency,
            )!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }

    suspend fun tokenizeReceipt(
        receipt: String,
        methodId: String,
        cardTokenIntentId: String
    ): String {
        return try {
            // The service's String result is returned as is, after the null check.
            paymentService.tokenizeReceipt(receipt, methodId, cardTokenIntentId)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }
}
