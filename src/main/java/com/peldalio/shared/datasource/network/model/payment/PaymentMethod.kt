/*
 * Serializable payment method record holding two name strings and a list of checkout icon strings.
 */
package com.peldalio.shared.datasource.network.model.payment

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so input that omits any of these keys still decodes.
 */
@Serializable
data class PaymentMethod(
    val checkoutIcons: List<String>? = null,
    val paymentMethodName: String? = null,
    val paymentMethod: String? = null,
)
