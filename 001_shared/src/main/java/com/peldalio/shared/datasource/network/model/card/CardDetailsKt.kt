@file:JvmName("CardDetailsKt")

package com.peldalio.shared.datasource.network.model.card

import com.peldalio.shared.domain.model.CardState

fun CardDetails.toCardState(): CardState {
    val status = this.data?.actionData?.status
    // INLINE_FAILED counts as failure too; a missing data, actionData or status gives Unknown.
    return when (status) {
        "INLINE_FAILED",
        "FAILED" -> CardState.Failed(this.toCardIntentResult())

        "SUCCESSFUL" -> CardState.Success(this.toCardIntentResult())

        else -> CardState.Unknown
    }
}
