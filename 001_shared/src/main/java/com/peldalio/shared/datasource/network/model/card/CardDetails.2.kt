package com.peldalio.shared.datasource.network.model.card

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.payment.RenderStrategy
import com.peldalio.shared.domain.model.CardState

/**
 * Both "INLINE_FAILED" and "FAILED" map to Failed. A missing or unrecognised status gives Unknown
 * rather than throwing.
 */
fun CardDetails.toCardState(): CardState {
    val status = data?.actionData?.status
    return if (status != null) {
        when (status) {
            "INLINE_FAILED" -> CardState.Failed(toCardIntentResult())
            "SUCCESSFUL" -> CardState.Success(toCardIntentResult())
            "FAILED" -> CardState.Failed(toCardIntentResult())
            else -> CardState.Unknown
        }
    } else {
        CardState.Unknown
    }
}

val CardData.intentStateDetails: IntentStateDetails?
    get() {
        // Intent states not listed here yield null instead of a details object.
        return when (intentSdkState) {

            IntentState.URL_TO_RENDER -> {
                // The redirect URL takes precedence over the iframe URL. If both are absent, the
                // state still carries a null url.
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
        // Matching is case-sensitive, and any other or null action falls back to NONE.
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
