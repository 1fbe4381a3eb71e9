/*
 * Converts a CardDetails response into a CardIntentResult.
 */
package com.peldalio.shared.datasource.network.model.card

import com.peldalio.shared.datasource.network.model.toModel

fun CardDetails.toCardIntentResult(): CardIntentResult {
    // Any missing link in data yields null; brand settings are mapped with the card intent's hide
    // flags.
    return CardIntentResult(
        id = this.data?.cardIntent?.id,
        status = this.data?.actionData?.status,
        brandSettings = this.data?.brandSettings?.let { data?.brandSettings?.toModel(data?.cardIntent?.hideHeader,data?.cardIntent?.hideAmountSidebar) }
    )
}
