/*
 * Error categories, serialized under the lowercase names given by SerialName, e.g. CARD_VALIDATION
 * as card_validation.
 */
package com.peldalio.shared.errorhandling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class ErrorType : Parcelable {
    @SerialName("network")
    NETWORK,

    @SerialName("unknown")
    UNKNOWN,

    @SerialName("card_validation")
    CARD_VALIDATION,

    @SerialName("cancelled")
    CANCELLED
}
