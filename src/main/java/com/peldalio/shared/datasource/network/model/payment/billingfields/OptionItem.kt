/*
 * Holds one label and value pair, read from the JSON keys label and value, and Parcelable for
 * passing between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment.billingfields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OptionItem(
    @SerialName("label") val label: String,
    @SerialName("value") val value: String,
) : Parcelable
