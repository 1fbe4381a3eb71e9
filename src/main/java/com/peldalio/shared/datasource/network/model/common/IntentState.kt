/*
 * Lists the states an intent can be in. Each carries two strings: the serial name used for JSON
 * encoding and decoding, and a separate camel-case state string that from looks up.
 */
package com.peldalio.shared.datasource.network.model.common

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import android.os.Parcelable

@Serializable
@Parcelize
enum class IntentState(val state: String): Parcelable {
    @SerialName("METHOD_SELECTION")
    METHOD_SELECTION("methodSelection"),
    @SerialName("INTENT_FORM")
    INTENT_FORM("intentForm"),
    @SerialName("INTENT_PROCESSED")
    INTENT_PROCESSED("intentProcessed"),
    @SerialName("TRANSACTION_WAITING_USER_ACTION")
    TRANSACTION_WAITING_USER_ACTION("transactionWaitingUserAction"),
    @SerialName("TRANSACTION_FAILED")
    TRANSACTION_FAILED("transactionFailed"),
    @SerialName("EXPIRED")
    EXPIRED("expired"),
    @SerialName("CLOSED")
    CLOSED("closed"),
    @SerialName("FORM_FIELDS")
    FORM_FIELDS("formFields"),
    @SerialName("URL_TO_RENDER")
    URL_TO_RENDER("urlToRender"),
    @SerialName("SAVED_CARD_CVV")
    SAVED_CARD_CVV("savedCardCVV"),
    /**
     * The JSON name CARD_INTENT_SUCCESSFUL decodes to SUCCESS, whose state string is success.
     */
    @SerialName("CARD_INTENT_SUCCESSFUL")
    SUCCESS("success"),
    @SerialName("CARD_INTENT_FAILED")
    FAILED("failed"),
    @SerialName("INSTALLMENT_PLANS")
    INSTALMENT_PLANS("instalmentPlans"),
    @SerialName("NATIVE_PAY")
    NATIVE_PAY("nativePay"),
    @SerialName("PROCESSING")
    PROCESSING("processing"),
    ;

    companion object {
        /**
         * Matches the state field, not the serial name, and is case-sensitive. from("success")
         * gives SUCCESS, while from("SUCCESS") or an unknown string throws NoSuchElementException.
         */
        fun from(state: String): IntentState {
            return IntentState.entries.first { it.state == state }
        }
    }
}
