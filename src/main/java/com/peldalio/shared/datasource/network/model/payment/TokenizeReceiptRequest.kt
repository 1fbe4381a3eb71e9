/*
 * JSON request body for receipt tokenization, mapped to snake_case keys and Parcelable so it can
 * be passed in Android Bundles.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding requires all three keys.
 */
@Serializable
@Parcelize
internal data class TokenizeReceiptRequest(
    @SerialName("receipt")
    val receipt: String,
    @SerialName("method_id")
    val methodId: String,
    @SerialName("card_token_intent_id")
    val cardTokenIntentId: String,
) : Parcelable
