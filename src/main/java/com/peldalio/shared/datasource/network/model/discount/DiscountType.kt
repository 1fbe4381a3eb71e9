/*
 * Lists the discount kinds read from JSON; each constant's SerialName matches its type string, so
 * both give the same lowercase text.
 */
package com.peldalio.shared.datasource.network.model.discount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class DiscountType(val type: String) : Parcelable {
    @SerialName("amount")
    AMOUNT("amount"),

    @SerialName("percentage")
    PERCENTAGE("percentage"),
}
