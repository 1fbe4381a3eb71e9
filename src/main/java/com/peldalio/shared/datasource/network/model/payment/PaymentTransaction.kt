/*
 * Models one payment transaction for kotlinx.serialization; every field may be null, and billing
 * and custom data are kept as plain strings.
 */
package com.peldalio.shared.datasource.network.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class PaymentTransaction(
    val id: String?,
    val date: String?,
    val status: String?,
    val paymentMethod: PaymentMethod?,
    val billingData: String?,
    val customFields: String?,
    val customFormAnswers: String?
)
