/*
 * Models a payout intent that can be decoded from JSON with kotlinx.serialization and passed
 * between Android components as a Parcelable. Multi-word properties map to snake_case JSON keys
 * through the private CodingKeys constants, while one-word properties use their own names. Every
 * property has a default, so a missing key decodes without error; isLive and formOnly default to
 * false, the rest to null.
 */
package com.peldalio.shared.datasource.network.model.payout

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.common.IntentStatus
import com.peldalio.shared.datasource.network.model.payment.IntentMethodItem
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PayoutIntentData(
    val amount: Double? = null,
    @SerialName(CodingKeys.amountCurrency)
    val amountCurrency: String? = null,
    @SerialName(CodingKeys.isLive)
    val isLive: Boolean? = false,
    @SerialName(CodingKeys.maxPayoutAmount)
    val maxPayoutAmount: Double? = null,
    val id: String? = null,
    val secret: String? = null,
    @SerialName(CodingKeys.formOnly)
    val formOnly: Boolean? = false,
    @SerialName(CodingKeys.payoutMethods)
    val payoutMethods: List<IntentMethodItem>? = null,
    val status: IntentStatus? = null,
    @SerialName(CodingKeys.hideAmountSidebar)
    val hideAmountSidebar: Boolean? = null,
    @SerialName(CodingKeys.hideHeader)
    val hideHeader: Boolean? = null,
) : Parcelable {
    private object CodingKeys {
        const val amountCurrency = "amount_currency"
        const val formOnly = "form_only"
        const val isLive = "is_live"
        const val maxPayoutAmount = "max_payout_amount"
        const val payoutMethods = "payout_methods"
        const val hideAmountSidebar = "hide_amount_sidebar"
        const val hideHeader = "hide_header"
    }
}
