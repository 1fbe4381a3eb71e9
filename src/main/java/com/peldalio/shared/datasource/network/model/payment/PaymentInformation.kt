/*
 * Models the payment response the SDK decodes for an intent, and derives two views of it through
 * extension getters. redirectStrategy maps nextAction to a RenderStrategy. intentStateDetails
 * switches on intentSdkState and builds one IntentStateDetails case, pulling from actionData,
 * intent and selectedMethod as that state needs. Some branches call helpers: method selection uses
 * toPaymentMethods, native pay uses toNativePayData, instalment plans use getInstallmentPlans, and
 * URL rendering reads redirectStrategy. Both getters recompute and log on every read, and nothing
 * is cached.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.BrandSettingsData
import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.payment.methods.SavedBankAccount
import com.peldalio.shared.datasource.network.model.payment.methods.SavedCard
import com.peldalio.shared.datasource.network.model.subscription.Subscription
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlan
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.peldalio.shared.datasource.network.model.payment.installment.getInstallmentPlans
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods
import com.peldalio.shared.datasource.network.model.payment.methods.toPaymentMethods
import com.peldalio.shared.util.DefaultLogManager

/**
 * Every property defaults to null, so missing keys still decode. SerialName fixes the wire names,
 * for example saved_bankaccounts for savedBankAccounts.
 */
@Serializable
@Parcelize
data class PaymentInformation(
    @SerialName("intent_sdk_state")
    val intentSdkState: IntentState? = null,
    @SerialName("selected_method")
    val selectedMethod: String? = null,
    @SerialName("next_action")
    val nextAction: String? = null,
    @SerialName("intent")
    val intent: PaymentIntent? = null,
    @SerialName("saved_cards")
    val savedCards: List<SavedCard>? = null,
    @SerialName("wallet")
    val wallet: Double? = null,
    @SerialName("brand_settings")
    val brandSettings: BrandSettingsData? = null,
    @SerialName("action_data")
    val actionData: IntentActionData? = null,
    @SerialName("last_used_method")
    val lastUsedMethod: LastUsedMethod? = null,
    @SerialName("plan_details")
    val subscriptionPlanDetails: SubscriptionPlan? = null,
    @SerialName("subscription")
    val subscription: Subscription? = null,
    @SerialName("saved_bankaccounts")
    val savedBankAccounts: List<SavedBankAccount>? = null,
): Parcelable

/**
 * Matches nextAction exactly and case-sensitively. A null value or any other value, including
 * lowercase spellings, gives NONE.
 */
val PaymentInformation.redirectStrategy: RenderStrategy
    get() {
        // This is recomputed on every read, and the URL_TO_RENDER branch below uses it as the
        // render strategy.
        return when (nextAction) {
            "REDIRECT" -> RenderStrategy.REDIRECT
            "IFRAME" -> RenderStrategy.IFRAME
            "POPUP_IFRAME" -> RenderStrategy.POPUP_IFRAME
            else -> RenderStrategy.NONE
        }
    }

/**
 * Null means there are no details. This happens for an unlisted or null state, for SAVED_CARD_CVV
 * without card token data, and for NATIVE_PAY without a selected method or usable native pay data.
 */
val PaymentInformation.intentStateDetails: IntentStateDetails?
    get() {
        return when (intentSdkState) {
            // Closed, IntentForm, IntentProcessed, TransactionWaitingUserAction, Expired and
            // Processing carry no data, so their branches only log the state.
            IntentState.CLOSED -> {
                DefaultLogManager.debug("Handling state: CLOSED", tag = "IntentState")
                IntentStateDetails.Closed
            }
            IntentState.METHOD_SELECTION -> {
                // This uses the PaymentInformation-level toPaymentMethods with no arguments.
                // TRANSACTION_FAILED differs: it maps only the methods in actionData and passes a
                // null argument.
                val paymentMethods = this.toPaymentMethods()
                DefaultLogManager.debug("Handling state: METHOD_SELECTION, PaymentMethods: $paymentMethods", tag = "IntentState")
                IntentStateDetails.MethodSelection(paymentMethods)
            }

            IntentState.INTENT_FORM -> {
                DefaultLogManager.debug("Handling state: INTENT_FORM", tag = "IntentState")
                IntentStateDetails.IntentForm
            }
            IntentState.INTENT_PROCESSED -> {
                DefaultLogManager.debug("Handling state: INTENT_PROCESSED", tag = "IntentState")
                IntentStateDetails.IntentProcessed
            }
            IntentState.TRANSACTION_WAITING_USER_ACTION -> {
                DefaultLogManager.debug("Handling state: TRANSACTION_WAITING_USER_ACTION", tag = "IntentState")
                IntentStateDetails.TransactionWaitingUserAction
            }
            IntentState.TRANSACTION_FAILED -> {
                // With no payment methods in actionData, recommendedMethods stays null rather than
                // wrapping an empty IntentMethods.
                val recommendedMethods = actionData?.paymentMethods?.toPaymentMethods(null)
                DefaultLogManager.debug("Handling state: TRANSACTION_FAILED, RecommendedMethods: $recommendedMethods", tag = "IntentState")
                // A failure with no suggested methods still yields TransactionFailed, just with
                // recommendedMethods set to null.
                IntentStateDetails.TransactionFailed(
                    recommendedMethods = recommendedMethods?.let {
                        // Only paymentMethods is passed to IntentMethods here, so every other
                        // IntentMethods parameter takes its default.
                        IntentMethods(paymentMethods = it)
                    }
                )
            }
            IntentState.EXPIRED -> {
                DefaultLogManager.debug("Handling state: EXPIRED", tag = "IntentState")
                IntentStateDetails.Expired
            }
            IntentState.FORM_FIELDS -> {
                // Card tokenization info without an access token is treated as absent.
                val tokenizeCardInfo = actionData?.formFields?.tokenizeCardInfo?.takeIf {
                    it.accessToken != null
                }
                // Billing and shipping are null when actionData is null, yet FormFields is still
                // returned, so it may carry three nulls.
                val billingFields = actionData?.getBillingFields()
                val shippingFields = actionData?.getShippingFields()
                DefaultLogManager.debug("Handling state: FORM_FIELDS, TokenizeCardInfo: $tokenizeCardInfo, BillingFields: $billingFields, ShippingFields: $shippingFields", tag = "IntentState")
                IntentStateDetails.FormFields(
                    tokenizeCardInfo = tokenizeCardInfo,
                    billingFields = billingFields,
                    shippingFields = shippingFields,
                )
            }
            IntentState.URL_TO_RENDER -> {
                // The redirect URL takes precedence over iframeUrl, and url is null when neither
                // is present. The strategy comes from nextAction alone, so it may not match the
                // URL that was picked.
                val url = actionData?.redirect?.redirectUrl ?: actionData?.iframeUrl
                val strategy = redirectStrategy
                DefaultLogManager.debug("Handling state: URL_TO_RENDER, URL: $url, RenderStrategy: $strategy", tag = "IntentState")
                // UrlToRender is returned even when url is null.
                IntentStateDetails.UrlToRender(
                    url = url,
                    renderStrategy = strategy,
                )
            }
            IntentState.SAVED_CARD_CVV -> {
                // Inside this branch actionData is smart-cast to non-null, so cardTokenData is
                // read below without a safe call.
                if (actionData?.cardTokenData != null) {
                    DefaultLogManager.debug("Handling state: SAVED_CARD_CVV, CardTokenData: ${actionData.cardTokenData}", tag = "IntentState")
                    IntentStateDetails.SavedCardCVV.getDefaultCVVField(
                        actionData.cardTokenData
                    )
                } else null
            }
            IntentState.NATIVE_PAY -> {
                // Returning here exits the whole getter, so intentStateDetails is null when no
                // method is selected.
                val selectedPaymentMethod = selectedMethod ?: return null
                // For example, a selectedMethod equal to Constants.GOOGLE_PAY gives GooglePay
                // data. A method name in any other case or spelling gives null, and so null
                // details.
                val nativePayData = actionData?.nativePaymentData?.toNativePayData(
                    selectedPaymentMethod,
                )
                // If native pay data cannot be built, the result is null rather than an empty
                // NativePay.
                nativePayData?.let {
                    DefaultLogManager.debug("Handling state: NATIVE_PAY, NativePayData: $it", tag = "IntentState")
                    IntentStateDetails.NativePay(nativePayData = it)
                }
            }
            IntentState.INSTALMENT_PLANS -> {
                // The currency comes from the intent. An amountPerMonth of "100" with no
                // amountCurrency gives a displayValue of "100 " with a trailing space, and a
                // currency of "". With no plans in actionData the list is empty, never null.
                val installmentPlans = this.getInstallmentPlans()
                DefaultLogManager.debug("Handling state: INSTALMENT_PLANS with plans: $installmentPlans", tag = "IntentState")
                IntentStateDetails.InstallmentPlans(installmentPlans = installmentPlans)
            }

            IntentState.PROCESSING -> {
                DefaultLogManager.debug("Handling state: PROCESSING", tag = "IntentState")
                IntentStateDetails.Processing
            }
            else -> {
                // A new IntentState value added without its own branch lands here and yields null
                // details.
                DefaultLogManager.debug("Handling state: UNKNOWN", tag = "IntentState")
                null
            }
        }
    }
