/*
 * Describes one payment method as read from JSON with snake_case keys, and can be passed between
 * Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so JSON missing any of these keys still decodes.
 */
@Parcelize
@Serializable
data class PaymentMethodsItem(

    @SerialName("checkout_icons")
    val checkoutIcons: List<String>? = null,

    @SerialName("payment_method_name")
    val paymentMethodName: String? = null,

    @SerialName("payment_method")
    val paymentMethod: String? = null,

    @SerialName("confirmation_required")
    val confirmationRequired: Boolean? = null,

    @SerialName("use_for_express_checkout")
    val useForExpressCheckout: Boolean? = null
) : Parcelable
