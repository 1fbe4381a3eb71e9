/*
 * Groups decoded demo intent items into payment, payout and card lists.
 */
package com.peldalio.shared.datasource.network.model.sandbox

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing JSON key leaves its list null instead of failing decoding.
 */
@Serializable
data class DemoIntentData(
    @SerialName("payment")
    val payment: List<DemoIntentItem>? = null,
    @SerialName("payout")
    val payout: List<DemoIntentItem>? = null,
    @SerialName("card")
    val card: List<DemoIntentItem>? = null,
)
