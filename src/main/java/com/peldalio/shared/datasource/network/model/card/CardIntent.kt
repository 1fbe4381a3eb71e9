/*
 * Holds a card intent decoded from JSON by kotlinx.serialization.
 */
package com.peldalio.shared.datasource.network.model.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode as null, since every field defaults to null.
 */
@Serializable
data class CardIntent(
    @SerialName("id")
    val id: String? = null,
    @SerialName("hide_amount_sidebar")
    val hideAmountSidebar: Boolean? = null,
    @SerialName("hide_header")
    val hideHeader: Boolean? = null
)
