/*
 * Serializable payout intent data; every field is nullable, and only maxPayoutAmount defaults to
 * null.
 */
package com.peldalio.shared.datasource.network.model.payout

import kotlinx.serialization.Serializable

@Serializable
data class PayoutIntent(
    val id: String?,
    val amount: Double?,
    val amountCurrency: String?,
    val isLive: Boolean?,
    val maxPayoutAmount: Double? = null,
)
