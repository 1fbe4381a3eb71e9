/*
 * Holds the payment options decoded with kotlinx.serialization from snake_case JSON keys, and can
 * be passed between Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.IntentMethodItem
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each list defaults to null, so an absent JSON key yields null rather than an empty list, and
 * code reading these fields has to handle both.
 */
@Serializable
@Parcelize
data class PaymentMethodsData(
    @SerialName("payment_methods")
    val paymentMethods: List<IntentMethodItem>? = null,
    @SerialName("express_methods")
    val expressMethods: List<IntentMethodItem>? = null,
    @SerialName("saved_cards")
    val savedCards: List<SavedCard>? = null,
    @SerialName("customer_balances")
    val customerBalances: List<CustomerBalance>? = null,
    @SerialName("saved_bankaccounts")
    val savedBankAccounts: List<SavedBankAccount>? = null
) : Parcelable
