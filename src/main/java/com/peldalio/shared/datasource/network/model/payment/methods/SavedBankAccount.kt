/*
 * Models a saved bank account that kotlinx.serialization maps to JSON keys and that Android can
 * pass between components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so decoding accepts JSON with missing keys and callers must
 * null-check each value.
 */
@Parcelize
@Serializable
data class SavedBankAccount(
    @SerialName("accounts")
    val accounts: List<Account>? = null,
    @SerialName("bank_identifier")
    val bankIdentifier: String? = null,
    @SerialName("id")
    val id: String? = null,
    @SerialName("logo")
    val logo: String? = null,
    @SerialName("status")
    val status: BankAccountStatus? = null
) : Parcelable
