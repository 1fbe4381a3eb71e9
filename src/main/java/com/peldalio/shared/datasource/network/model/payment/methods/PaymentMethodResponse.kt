/*
 * Wraps the payment methods payload found under the JSON "data" key, for kotlinx serialization and
 * Android parcelling.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A JSON null for "data" still decodes, since the field is nullable.
 */
@Serializable
@Parcelize
data class PaymentMethodResponse(
    @SerialName("data")
    val data: PaymentMethodsData?
) : Parcelable
