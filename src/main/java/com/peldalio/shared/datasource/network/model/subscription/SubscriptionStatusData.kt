/*
 * Wraps a subscription status found under the "value" key, and leaves value null when that key is
 * absent.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SubscriptionStatusData(
    @SerialName("value")
    val value: SubscriptionStatus? = null,
) : Parcelable
