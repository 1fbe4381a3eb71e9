/*
 * Lists payment method kinds, each with a snake_case name for kotlinx.serialization and a
 * camelCase type string that from matches; Parcelable lets it travel in Android bundles.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class MethodType(
    val type: String,
) : Parcelable {
    /**
     * JSON carries the SerialName, never the type string.
     */
    @SerialName("express_method")
    EXPRESS_METHOD(type = "expressMethod"),
    @SerialName("customer_balance")
    CUSTOMER_BALANCE(type = "customerBalance"),
    @SerialName("saved_card")
    SAVE_CARD(type = "savedCard"),
    @SerialName("payment_method")
    PAYMENT_METHOD(type = "paymentMethod"),
    @SerialName("payout_method")
    PAYOUT_METHOD(type = "payoutMethod"),
    @SerialName("saved_bank_account")
    SAVED_BANK_ACCOUNT(type = "savedBankAccount"),
    ;

    companion object {
        // Unknown names fall back to PAYMENT_METHOD.
        fun from(methodName: String): MethodType {
            // Matching is exact and case-sensitive on type, so "savedCard" gives SAVE_CARD but
            // "saved_card" gives PAYMENT_METHOD.
            return entries.find { it.type == methodName } ?: PAYMENT_METHOD
        }
    }
}
