package com.peldalio.shared.datasource.network.model.fees

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a response missing either key still decodes.
 */
@Serializable
@Parcelize
data class FeesData(
    /**
     * The amount, as a string.
     */
    @SerialName("amount")
    val amount: String? = null,
    /**
     * A list of individual fees.
     */
    @SerialName("fees")
    val fees: List<FeeItem>? = null
): Parcelable
