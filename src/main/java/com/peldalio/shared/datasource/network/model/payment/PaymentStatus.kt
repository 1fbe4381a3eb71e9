/*
 * Holds an optional status string and Balances, both defaulting to null so a response that lacks
 * either key still decodes.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PaymentStatus(
    val balances: Balances? = null,
    val status: String? = null
) : Parcelable
