package com.peldalio.shared.datasource.services

import com.peldalio.shared.datasource.network.model.IntentOperation
import com.peldalio.shared.datasource.network.model.StatusResponse
import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountResponse
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.fees.FeesResponse
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlansResponse
import com.peldalio.shared.datasource.network.model.payment.methods.PaymentMethodResponse
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlan
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsResponse
import com.peldalio.shared.datasource.network.model.vault.AccessTokenResponse
import com.peldalio.shared.datasource.network.model.vault.VaultData

/**
 * Every call suspends and returns a nullable result, so callers must handle null; several methods
 * document null as a failed request. Nullable flags such as useWalletBalance and saveCard have
 * three states, so null is distinct from false. cvv may be null in useSavedCard but is required in
 * submitCardCVV. installmentPlanData defaults to null in useSavedCard and usePaymentMethod.
 * submitForm gives it no default, so it must be passed even when null, and since it follows
 * defaulted parameters callers normally pass it by name. updateFees accepts null entries in its
 * list. In getMethods only publicKey and currency are required and every other filter may be null.
 * In getInstallmentPlans, amount and first6Digits may be null. getSubscriptionPlanGroups defaults
 * to limit 10 and offset 0, so omitting both asks for the first ten groups, while passing null
 * explicitly replaces those defaults. The interface is internal, unlike AuthService and
 * SandboxService, so only this module can reach it.
 */
internal interface PaymentService {
    // Payment intent methods
    suspend fun getPaymentInformation(paymentIntentId: String): PaymentIntentData?
    suspend fun getCardInformation(cardIntentId: String): CardDetails?
    suspend fun getPayoutInformation(payoutIntentId: String): PayoutDetails?
    suspend fun useSelfWallet(paymentIntentId: String): PaymentIntentData?

    /**
     * Uses a saved card to process payment.
     *
     * @param paymentIntentId The ID of the payment intent.
     * @param cardTokenId The ID of the saved card token.
     * @param cvv The CVV of the saved card.
     * @param useWalletBalance Whether to use wallet balance.
     * @param installmentPlanData Optional installment plan data
     * @return The updated payment intent data.
     */
    suspend fun useSavedCard(
        paymentIntentId: String,
        cardTokenId: String,
        cvv: String?,
        useWalletBalance: Boolean?,
        installmentPlanData: InstallmentPlanData? = null
    ): PaymentIntentData?

    /**
     * Uses a payment method to process payment.
     *
     * @param intentId The ID of the payment intent.
     * @param methodName The method name.
     * @param useWalletBalance Whether to use wallet balance.
     * @param installmentPlanData Optional installment plan data
     * @return The updated payment intent data.
     */
    suspend fun usePaymentMethod(
        intentId: String,
        methodName: String,
        useWalletBalance: Boolean?,
        installmentPlanData: InstallmentPlanData? = null
    ): PaymentIntentData?

    suspend fun usePayoutMethod(
        intentId: String,
        methodName: String
    ): PayoutDetails?

    /**
     * Deletes a saved card.
     *
     * @param cardTokenId The ID of the saved card token to delete.
     * @param secret The secret associated with the saved card.
     * @return The status response.
     */
    suspend fun deleteSavedCard(cardTokenId: String, secret: String): StatusResponse?

    /**
     * Resets the currently selected payment method for a payment intent.
     *
     * This method clears any selected payment method (card, wallet, or local payment method)
     * from the payment intent, allowing the user to select a different payment method.
     * The flow can be used when the user wants to change their payment method or
     * when a payment needs to be reinitiated with a different payment option.
     *
     * @param paymentIntentId The ID of the payment intent to reset
     * @return The updated payment intent data with the selected payment method cleared, or null if the reset fails
     */
    suspend fun resetPaymentSelectedMethod(paymentIntentId: String): PaymentIntentData?

    /**
     * Resets the currently selected payout method for a payout intent.
     *
     * This method clears any selected payout method (card or wallet)
     * from the payout intent, allowing the user to select a different payout option.
     * The flow can be used when the user wants to change their payout method or
     * when a payout needs to be reinitiated with a different payout option.
     *
     * @param payoutIntentId The ID of the payout intent to reset
     * @return The updated payout data with the selected payout method cleared, or null if the reset fails
     */
    suspend fun resetPayoutSelectedMethod(payoutIntentId: String): PayoutDetails?

    // Receipt and form submission methods
    suspend fun submitReceipt(
        paymentIntentId: String,
        receipt: String,
        receiptBillingData: Map<String, String>?
    ): PaymentInformation?


    suspend fun submitForm(
        intentId: String,
        currentSelectedMethod: String,
        cardFields: Map<String, String>? = null,
        billingFields: Map<String, String>? = null,
        shippingFields: Map<String, String>? = null,
        vaultData: VaultData? = null,
        saveCard: Boolean? = null,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData?

    /**
     * Submits a card CVV and optionally installment plan selection for installment payments.
     *
     * This method initiates the payment process by submitting the CVV for the selected card
     * and updating the payment intent with the provided installment plan selection.
     *
     * @param intentId The ID of the payment intent
     * @param cvv The CVV code for the card
     * @param installmentPlanData Optional installment plan selection data.
     * @return The updated payment intent data with the new status and status history
     */
    suspend fun submitCardCVV(
        intentId: String,
        cvv: String,
        installmentPlanData: InstallmentPlanData?
    ): PaymentIntentData?

    // Fees and discounts methods
    suspend fun updateFees(
        intentId: String,
        fees: List<FeeItem?>
    ): FeesResponse?

    suspend fun updateDiscount(
        intentId: String,
        discount: DiscountItem
    ): DiscountResponse?

    // Vault access token method
    suspend fun generateAccessToken(publicKey: String): AccessTokenResponse?

    // Payment method methods
    suspend fun getMethods(
        publicKey: String,
        currency: String,
        amount: Double?,
        customer: String?,
        flowId: String?,
        operation: IntentOperation?,
        customFields: Map<String, CustomFieldValue?>?
    ): PaymentMethodResponse?

    suspend fun createCardToken(
        cardIntentId: String,
        cardData: VaultData
    ): CardDetails?

    /**
     * Selects an installment plan for the payment intent.
     *
     * @param intentId The ID of the payment intent
     * @param installmentPlanData The installment plan data containing the user selection and optional fees
     * @return The updated payment intent data with installment plan applied, or null if failed
     */
    suspend fun selectInstallmentPlan(
        intentId: String,
        installmentPlanData: InstallmentPlanData
    ): PaymentIntentData?

    /**
     * Fetches installment plans based on the provided parameters.
     *
     * @param amount The amount of money to be paid.
     * @param currency The currency in which the amount is denoted.
     * @param first6Digits The first 6 digits of the credit card.
     * @return A list of installment plans that can be used for payment, or null if failed
     */
    suspend fun getInstallmentPlans(
        amount: Double?,
        currency: String,
        first6Digits: String?
    ): InstallmentPlansResponse?

    suspend fun getApplePayBinLookup(
        receipt: String,
        receiptBillingData: Map<String, String>?,
        methodID: String,
        flowId: String?
    ): LookupResponse?

    suspend fun getCardBinLookup(
        cardData: VaultData
    ): LookupResponse?

    // Subscription plans method
    suspend fun getSubscriptionPlans(planGroupId: String, customerId: String): List<SubscriptionPlan>?

    // Select subscription plan method
    suspend fun selectSubscriptionPlan(planGroupId: String, customerId: String, planId: String): PaymentIntentData?

    /**
     * Get subscription plan groups
     *
     * @param limit The maximum number of subscription plan groups/currencies to return (default: 10)
     * @param offset The number of subscription plan groups/currencies to skip before starting to collect values (default: 0)
     * @param currency Filter groups by currency (symbol) (optional)
     * @return Subscription plans groups/currencies
     */
    suspend fun getSubscriptionPlanGroups(
        limit: Int? = 10,
        offset: Int? = 0,
        currency: String? = null
    ): SubscriptionPlanGroupsResponse?

    /**
     * Uses a saved bank account token to process payment.
     *
     * @param paymentIntentId The ID of the payment intent.
     * @param bankAccountTokenId The ID of the saved bank account token.
     * @return The updated payment intent data.
     */
    suspend fun useBankAccountToken(
        paymentIntentId: String,
        bankAccountTokenId: String
    ): PaymentIntentData?

    suspend fun tokenizeReceipt(
        receipt: String,
        methodId: String,
        cardTokenIntentId: String
    ): String?
}
