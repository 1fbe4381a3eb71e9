/*
 * Holds a form's shipping fields, billing fields and card tokenization info, read with
 * kotlinx.serialization under snake_case keys and passable as an Android Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class FormFields(
    @SerialName("shipping_fields")
    val shippingFields: List<FieldItem>? = null,
    @SerialName("billing_fields")
    val billingFields: List<FieldItem>? = null,
    @SerialName("card_embed")
    val tokenizeCardInfo: TokenizeCardInfo? = null,
) : Parcelable
