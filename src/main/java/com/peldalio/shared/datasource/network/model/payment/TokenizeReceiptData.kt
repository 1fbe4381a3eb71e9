/*
 * Receipt id decoded from JSON and passed as a Parcelable; with no default, JSON lacking "id"
 * fails to decode.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TokenizeReceiptData(
    @SerialName("id")
    val id: String
) : Parcelable
