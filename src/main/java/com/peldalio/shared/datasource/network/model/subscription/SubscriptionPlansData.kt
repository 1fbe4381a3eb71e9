/*
 * Wraps optional subscription action data read from the "action_data" JSON key, and is Parcelable
 * for passing in Android bundles.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The field stays null when the key is absent.
 */
@Parcelize
@Serializable
data class SubscriptionPlansData(
    @SerialName("action_data")
    val actionData: SubscriptionActionData? = null
) : Parcelable
