/*
 * Request body selecting a stored card token plus an optional CVV, partial wallet use, installment
 * plan and issuer code, and parcelable between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because of EncodeDefault NEVER, any optional field that is null is left out of the JSON instead
 * of being sent as null.
 */
@Serializable
@Parcelize
data class UseCardTokenRequest(
    @SerialName("card_token_id") val cardTokenId: String,
    @SerialName("cvv") @EncodeDefault(mode = EncodeDefault.Mode.NEVER) val cvv: String? = null,
    @SerialName("partial_wallet") @EncodeDefault(mode = EncodeDefault.Mode.NEVER) val useWalletBalance: Boolean? = null,
    @SerialName("installment_id") @EncodeDefault(mode = EncodeDefault.Mode.NEVER) val installmentPlanID: String? = null,
    @SerialName("issuer_code") @EncodeDefault(mode = EncodeDefault.Mode.NEVER) val issuerCode: String? = null,
) : Parcelable
