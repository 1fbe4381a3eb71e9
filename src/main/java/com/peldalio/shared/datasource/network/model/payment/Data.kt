/*
 * Describes a payment response payload that kotlinx.serialization decodes, carrying the selected
 * method, the next action, the intent, the brand settings and the action data.
 */
package com.peldalio.shared.datasource.network.model.payment

import com.peldalio.shared.datasource.network.model.BrandSettingsData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON key that is absent decodes to null rather than
 * failing, and SerialName maps each snake_case key to its property.
 */
@Serializable
data class Data(
    @SerialName("selected_method")
    val selectedMethod: String? = null,
    @SerialName("next_action")
    val nextAction: String? = null,
    @SerialName("intent")
    val intent: Intent? = null,
    @SerialName("brand_settings")
    val brandSettings: BrandSettingsData? = null,
    @SerialName("action_data")
    val actionData: ActionData? = null
)
