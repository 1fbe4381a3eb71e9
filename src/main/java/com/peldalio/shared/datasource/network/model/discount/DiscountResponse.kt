/*
 * Wraps a discount payload found under the JSON key "data"; when that key is absent, data decodes
 * to null.
 */
package com.peldalio.shared.datasource.network.model.discount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
internal data class DiscountResponse(
    @SerialName("data") val data: DiscountData? = null,
) : Parcelable
