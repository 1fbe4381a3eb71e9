/*
 * Models a JSON error response that can also be passed between Android components as a Parcelable.
 */
package com.peldalio.shared.errorhandling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

/**
 * The message may be null, and errors stays an undecoded JSON array.
 */
@Serializable
@Parcelize
data class NetworkErrorModel(
    @SerialName("code")
    val code: Int,
    @SerialName("message")
    val message: String?,
    @SerialName("errors")
    val errors: @RawValue JsonArray
) : Parcelable
