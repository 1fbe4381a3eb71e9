/*
 * Request body carrying an optional card number and temp-token flag under snake_case JSON names.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EncodeDefault NEVER drops is_temp_token from encoded output while it keeps its null default.
 */
@Parcelize
@Serializable
data class TempCardTokenRequest(
    @SerialName("card_number")
    val cardNumber: String? = null,
    @SerialName("is_temp_token")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isTempToken: Boolean? = null
) : Parcelable
