/*
 * Holds one area's code as a serializable, parcelable value, null when the JSON omits it.
 */
package com.peldalio.shared.datasource.network.model.common

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import android.os.Parcelable

@Serializable
@Parcelize
data class Area(
    @SerialName("code")
    val code: String? = null
): Parcelable
