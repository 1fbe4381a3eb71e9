/*
 * Holds one payout transaction record that kotlinx.serialization can decode and encode; every
 * field is nullable.
 */
package com.peldalio.shared.datasource.network.model.payout

import com.peldalio.shared.datasource.network.model.payment.methods.PayoutMethod
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, id, date, status and billingData have no default, so their keys
 * must be present even when null; the other fields may be omitted.
 */
@Serializable
public data class PayoutTransaction(
    val id: String?,
    val date: String?,
    val status: String?,
    val payoutMethod: PayoutMethod? = null,
    val maxPayoutAmount: Double? = null,
    val amount: Double? = null,
    val amountCurrency: String? = null,
    val customFields: String? = null,
    val billingData: String?,
    val customMessage: String? = null
)
