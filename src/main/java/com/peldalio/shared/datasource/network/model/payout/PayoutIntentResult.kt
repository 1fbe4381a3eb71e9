/*
 * Holds the serialized payout intent result and maps a PayoutData's nextAction onto a PayoutState
 * for callers to branch on.
 */
package com.peldalio.shared.datasource.network.model.payout

import com.peldalio.shared.datasource.network.model.BrandSettingsModel
import com.peldalio.shared.domain.extensions.toStringContent
import com.peldalio.shared.domain.model.PayoutState
import kotlinx.serialization.Serializable

/**
 * Each of the three parts may be null.
 */
@Serializable
data class PayoutIntentResult(
    val intent: PayoutIntent?,
    val transaction: PayoutTransaction?,
    val brandSettings: BrandSettingsModel?,
)

fun PayoutData.toPayoutState(): PayoutState {
    /**
     * Matching uses exact, case-sensitive strings, and any unlisted value falls to Unknown.
     */
    return when (nextAction) {
        "INLINE_FAILED","FAILED" -> {
            // A missing transaction or message becomes an empty string before toStringContent, so
            // Failed is still produced.
            PayoutState.Failed(
                payoutData = this,
                errors = this.actionData?.transaction?.externalActionMessage.orEmpty().toStringContent()
            )
        }

        "PENDING_APPROVAL","EXTERNAL_ACTION" -> PayoutState.RequireExtraAction(
            actions = this.actionData?.transaction?.externalActionMessage.orEmpty().toStringContent(),
            payoutData = this
        )

        "REDIRECT" -> PayoutState.Redirect(
            payoutData = this,
            redirectUrl = this.actionData?.redirect?.redirectUrl.orEmpty()
        )

        "CONFIRMATION" -> PayoutState.Success(payoutData = this)
        else -> PayoutState.Unknown
    }
}
