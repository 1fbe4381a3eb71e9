/*
 * Pairs a CardData payload under the data key with a Status; both default to null, so either key
 * may be absent.
 */
package com.peldalio.shared.datasource.network.model.card

import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardDetails(
    @SerialName("data") val data: CardData? = null,
    @SerialName("status") val status: Status? = null
)
