/*
 * Models a JSON reply that pairs a data payload with a status object.
 */
package com.peldalio.shared.datasource.network.model.sandbox

import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key missing from the JSON decodes to null through its default.
 */
@Serializable
data class DemoIntentResponse(
    @SerialName("data")
    val data: DemoIntentData? = null,

    @SerialName("status")
    val status: Status? = null
)
