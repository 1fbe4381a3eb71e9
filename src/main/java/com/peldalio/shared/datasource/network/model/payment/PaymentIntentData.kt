/*
 * Holds a payment response payload that kotlinx.serialization reads from the JSON keys "data" and
 * "status", and that Android can pass between components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default JSON settings, "status" may be absent and decodes as null, while "data" has no
 * default and must be present, though it may be null.
 */
@Parcelize
@Serializable
data class PaymentIntentData(
    @SerialName("data")
    val data: PaymentInformation?,
    @SerialName("status")
    val status: Status? = null
) : Parcelable
