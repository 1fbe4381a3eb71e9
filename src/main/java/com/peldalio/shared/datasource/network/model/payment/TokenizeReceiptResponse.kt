/*
 * JSON response wrapper, Parcelable for Bundles; data defaults to null, so a body without a data
 * key still decodes.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
internal data class TokenizeReceiptResponse(
    @SerialName("data")
    val data: TokenizeReceiptData? = null
) : Parcelable
