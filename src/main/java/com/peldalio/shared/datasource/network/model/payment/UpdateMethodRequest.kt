/*
 * Defines a request body that is serialized to JSON for changing payment or payout settings, and
 * that can also be passed between Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, and EncodeDefault NEVER drops any field still equal to that
 * default, so payoutMethod = "x" alone encodes as {"payout_method":"x"}.
 */
@Serializable
@Parcelize
data class UpdateMethodRequest(
    @SerialName("payment_method")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val paymentMethod: String? = null,
    @SerialName("payout_method")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val payoutMethod: String? = null,
    @SerialName("reset_intent")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val resetIntent: Boolean? = null,
    @SerialName("partial_wallet")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val useWalletBalance: Boolean? = null,
    @SerialName("installment_id")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val installmentId: String? = null,
    @SerialName("issuer_code")
    @EncodeDefault(EncodeDefault.Mode.NEVER) val issuerCode: String? = null,
) : Parcelable
