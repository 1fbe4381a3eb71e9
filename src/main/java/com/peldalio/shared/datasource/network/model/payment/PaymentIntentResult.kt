/*
 * Serializable result grouping a payment intent, its transaction and brand settings; every field
 * is nullable, so any part may be absent.
 */
package com.peldalio.shared.datasource.network.model.payment

import com.peldalio.shared.datasource.network.model.BrandSettingsModel
import kotlinx.serialization.Serializable

@Serializable
data class PaymentIntentResult(
    val intent: PaymentIntent?,
    val transaction: PaymentTransaction?,
    val brandSettings: BrandSettingsModel?
)
