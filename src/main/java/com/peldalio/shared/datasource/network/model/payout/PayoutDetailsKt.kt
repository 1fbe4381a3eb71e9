/*
 * Turns a payout's SDK intent state into an IntentStateDetails value describing the next step.
 * getIntentStateDetails switches on intentSdkState, and only the form-field, URL, saved-card and
 * method-selection branches read actionData or other payout fields. Those branches use
 * getBillingFields, getShippingFields and getRedirectStrategy to fill in their details.
 */
@file:JvmName("PayoutDetailsKt")

package com.peldalio.shared.datasource.network.model.payout

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.payment.RenderStrategy
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField
import com.peldalio.shared.datasource.network.model.payment.methods.toPayoutMethods
import com.peldalio.shared.datasource.network.model.payment.toInputField

/**
 * Returns null for any state without a branch, and for SAVED_CARD_CVV when actionData or its
 * cardTokenData is null.
 */
fun PayoutData.getIntentStateDetails(): IntentStateDetails? {
    return when (intentSdkState) {
        IntentState.INTENT_FORM -> {
            IntentStateDetails.IntentForm
        }
        IntentState.INTENT_PROCESSED -> {
            IntentStateDetails.IntentProcessed
        }
        IntentState.TRANSACTION_WAITING_USER_ACTION -> {
            IntentStateDetails.TransactionWaitingUserAction
        }
        IntentState.TRANSACTION_FAILED -> {
            // No failure detail is taken from the payout data; the reason is always passed as null
            // here.
            IntentStateDetails.TransactionFailed(null)
        }
        IntentState.EXPIRED -> {
            IntentStateDetails.Expired
        }
        IntentState.FORM_FIELDS -> {
            // Card tokenize info is kept only if it has an access token. The field lists are null
            // only when actionData is null; otherwise they may be empty.
            IntentStateDetails.FormFields(
                tokenizeCardInfo = actionData?.formFields?.tokenizeCardInfo?.takeIf { it.accessToken != null },
                billingFields = actionData?.getBillingFields(),
                shippingFields = actionData?.getShippingFields()
            )
        }
        IntentState.URL_TO_RENDER -> {
            IntentStateDetails.UrlToRender(
                url = actionData?.redirect?.redirectUrl,
                renderStrategy = getRedirectStrategy()
            )
        }
        IntentState.SAVED_CARD_CVV -> {
            actionData?.cardTokenData?.run {
                IntentStateDetails.SavedCardCVV.getDefaultCVVField(this)
            }
        }
        IntentState.PROCESSING -> {
            IntentStateDetails.Processing
        }
        IntentState.CLOSED -> {
            IntentStateDetails.Closed
        }
        IntentState.METHOD_SELECTION -> {
            IntentStateDetails.MethodSelection(this.toPayoutMethods())
        }
        else -> {
            null
        }
    }
}

/**
 * Matching is exact and case-sensitive, so "iframe" or a null nextAction falls through to NONE.
 */
fun PayoutData.getRedirectStrategy(): RenderStrategy {
    return when (this.nextAction) {
        "IFRAME" -> RenderStrategy.IFRAME
        "POPUP_IFRAME" -> RenderStrategy.POPUP_IFRAME
        "REDIRECT" -> RenderStrategy.REDIRECT
        else -> RenderStrategy.NONE
    }
}

/**
 * Every billing field gets this action data's provider name, API name and extra data, in source
 * order. A missing formFields or billingFields gives an empty list, not null.
 */
fun PayoutActionData.getBillingFields(): List<InputField> {
    val inputs = ArrayList<InputField>()
    formFields?.billingFields?.forEach { field ->
        inputs.add(
            field.toInputField(
                providerName=providerName,
                providerApiName=providerApiName,
                providerExtraData=providerExtraData
            )
        )
    }
    return inputs
}

/**
 * Builds shipping fields the same way as getBillingFields, and also returns an empty list when
 * shippingFields is absent.
 */
fun PayoutActionData.getShippingFields(): List<InputField> {
    val inputs = ArrayList<InputField>()
    formFields?.shippingFields?.forEach { field ->
        inputs.add(
            field.toInputField(
                providerName=providerName,
                providerApiName=providerApiName,
                providerExtraData=providerExtraData
            )
        )
    }
    return inputs
}
