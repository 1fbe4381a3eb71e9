/*
 * Maps a card payment response to app-facing results: toCardState reads the action status string,
 * and intentStateDetails turns the SDK intent state into a render instruction, with
 * redirectStrategy choosing how a URL is shown. The CardDetails property delegates to its data, so
 * missing data yields null.
 */
@file:JvmName("CardDetailsKt")

package com.peldalio.shared.datasource.network.model.card

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.payment.RenderStrategy
import com.peldalio.shared.domain.model.CardState

fun CardDetails.toCardState(): CardState {
    val status = this.data?.actionData?.status
    // Both failure strings give Failed; any other status, including null data or actionData, gives
    // Unknown.
    return when (status) {
        "INLINE_FAILED",
        "FAILED" -> CardState.Failed(this.toCardIntentResult())

        "SUCCESSFUL" -> CardState.Success(this.toCardIntentResult())

        else -> CardState.Unknown
    }
}

val CardData.intentStateDetails: IntentStateDetails?
    get() {
        // Any intent state not listed below yields null.
        return when (intentSdkState) {

            IntentState.URL_TO_RENDER -> {
                // A redirect URL takes priority over the iframe URL; if both are absent, null is
                // passed on.
                val url = actionData?.redirect?.redirectUrl ?: actionData?.iframeUrl
                IntentStateDetails.UrlToRender(url, redirectStrategy)
            }
            IntentState.SUCCESS -> IntentStateDetails.CardIntentSuccessful
            IntentState.FAILED -> IntentStateDetails.CardIntentFailed

            IntentState.CLOSED -> IntentStateDetails.Closed
            IntentState.EXPIRED -> IntentStateDetails.Expired

            else -> null
        }
    }

val CardData.redirectStrategy: RenderStrategy
    get() {
        // An unrecognised or null nextAction falls back to NONE.
        return when (nextAction) {
            "IFRAME" -> {
                RenderStrategy.IFRAME
            }

            "REDIRECT" -> {
                RenderStrategy.REDIRECT
            }

            "POPUP_IFRAME" -> {
                RenderStrategy.POPUP_IFRAME
            }
            else -> {
                RenderStrategy.NONE
            }
        }
    }

val CardDetails.intentStateDetails: IntentStateDetails?
    get() = data?.intentStateDetails
