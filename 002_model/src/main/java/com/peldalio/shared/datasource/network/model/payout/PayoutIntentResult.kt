package com.peldalio.shared.datasource.network.model.payout

import com.peldalio.shared.datasource.network.model.BrandSettingsModel
import kotlinx.serialization.Serializable

/**
 * Any of the three parts may be null, so check each before use.
 */
@Serializable
data class PayoutIntentResult(
    val intent: PayoutIntent?,
    val transaction: PayoutTransaction?,
    val brandSettings: BrandSettingsModel?,
)
