/*
 * Holds a last-used payment method's type and id, both nullable and defaulting to null when
 * missing from the JSON.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class LastUsedMethod(
    @SerialName("type")
    val type: LastUsedMethodType? = null,
    @SerialName("id")
    val id: String? = null
) : Parcelable
