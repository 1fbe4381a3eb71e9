/*
 * An amount paired with its currency code; both fields are nullable and default to null, so JSON
 * missing either still decodes.
 */
package com.peldalio.shared.datasource.network.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OperationAmount(
    @SerialName("currency")
    val currency: String? = null,
    @SerialName("value")
    val value: Double? = null
) : Parcelable
