/*
 * Describes one payment method read from the network: kotlinx.serialization decodes it using the
 * per-field keys, and Parcelable lets it pass between Android components. Every field is nullable
 * with a default, so missing keys decode without error.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "type" key gives MethodType.PAYMENT_METHOD, but an explicit JSON null gives null.
 * Absent billing or shipping field lists stay null, not empty.
 */
@Serializable
@Parcelize
data class PaymentMethod(
    @SerialName("id")
    val id: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("isSelected")
    val isSelected : Boolean? = null,
    @SerialName("confirmation_required")
    val confirmationRequired: Boolean? = null,
    @SerialName("icons")
    val icons: List<String>? = null,
    @SerialName("type")
    val type: MethodType? = MethodType.PAYMENT_METHOD,
    @SerialName("required_billing_fields")
    val requiredBillingFields: List<InputField>? = null,
    @SerialName("required_shipping_fields")
    val requiredShippingFields: List<InputField>? = null
) : Parcelable
