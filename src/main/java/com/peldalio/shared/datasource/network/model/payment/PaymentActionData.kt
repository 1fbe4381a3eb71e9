/*
 * Payment action model that kotlinx.serialization decodes from snake_case keys and Android can
 * pass between components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.Redirect
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads lacking any key still decode; callers must null-check
 * each.
 */
@Serializable
@Parcelize
data class PaymentActionData(
    @SerialName("transaction") val transaction: Transaction? = null,
    @SerialName("redirect") val redirect: Redirect? = null,
    @SerialName("native_pay_data") val nativePaymentData: NativePaymentData? = null,
) : Parcelable
