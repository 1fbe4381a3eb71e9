/*
 * Maps lowercase card-brand strings in JSON to enum constants, each carrying a capitalized display
 * name in brandName, and can be passed between Android components.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class Brand(val brandName: String) : Parcelable {
    @SerialName("visa")
    VISA("Visa"),

    @SerialName("mastercard")
    MASTERCARD("Mastercard"),

    @SerialName("mada")
    MADA("Mada"),

    @SerialName("troy")
    TROY("Troy"),

    @SerialName("amex")
    AMEX("Amex"),

    /**
     * This constant is chosen only when the serialized value is literally "unknown".
     */
    @SerialName("unknown")
    UNKNOWN("Unknown")
}
