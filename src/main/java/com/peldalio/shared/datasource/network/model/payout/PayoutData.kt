/*
 * Models a payout response decoded by kotlinx.serialization from snake_case JSON keys, and can be
 * passed between Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payout

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.BrandSettingsData
import com.peldalio.shared.datasource.network.model.common.IntentState
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except intent defaults to null, so those keys may be absent. Intent has no default,
 * so it must be passed when constructing in code, and under default Json settings its key is
 * required even though its value may be null.
 */
@Serializable
@Parcelize
data class PayoutData(
    @SerialName("selected_method")
    val selectedMethod: String? = null,

    @SerialName("intent_sdk_state")
    val intentSdkState: IntentState? = null,

    @SerialName("brand_settings")
    val brandSettings: BrandSettingsData? = null,

    @SerialName("next_action")
    val nextAction: String? = null,

    val intent: PayoutIntentData?,

    @SerialName("action_data")
    val actionData: PayoutActionData? = null,
) : Parcelable
