/*
 * Holds a payment intent as exchanged over the network, serialized with kotlinx.serialization,
 * with snake_case JSON keys mapped to camelCase properties.
 */
package com.peldalio.shared.datasource.network.model.payment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that omits any key still decodes.
 * The amount is kept as a String, so callers parse it themselves.
 */
@Serializable
data class Intent(
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentMethodsItem>? = null,
    val amount: String? = null,
    @SerialName("amount_currency")
    val amountCurrency: String? = null,
    @SerialName("is_live")
    val isLive: Boolean? = null,
    @SerialName("hide_amount_sidebar")
    val hideAmountSidebar: Boolean? = null,
    @SerialName("hide_header")
    val hideHeader: Boolean? = null,
    val id: String? = null,
    @SerialName("form_only")
    val formOnly: Boolean? = null,
    val secret: String? = null,
    val status: String? = null,
    @SerialName("show_steps")
    val showSteps: Boolean? = null
)
