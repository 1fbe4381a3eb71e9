/*
 * Request body naming a stored bank account token, serialized as bankaccount_token_id and
 * parcelable between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class UseBankAccountTokenRequest(
    @SerialName("bankaccount_token_id") val bankAccountTokenId: String
) : Parcelable
