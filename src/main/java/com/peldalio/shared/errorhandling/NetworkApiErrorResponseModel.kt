/*
 * Holds a network API error response decoded from JSON.
 */
package com.peldalio.shared.errorhandling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key status fills error, and missing keys leave either field null.
 */
@Parcelize
@Serializable
data class NetworkApiErrorResponseModel(
    @SerialName("status")
    val error: NetworkErrorModel? = null,
    @SerialName("detail")
    val detail: String? = null,
) : Parcelable
