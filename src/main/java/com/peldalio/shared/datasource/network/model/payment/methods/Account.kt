/*
 * Holds one optional account name, decoded from JSON and passed between Android components as a
 * Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Account(
    @SerialName("account_name")
    val accountName: String? = null
): Parcelable
