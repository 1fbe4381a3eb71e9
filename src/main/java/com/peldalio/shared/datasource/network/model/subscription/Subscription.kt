/*
 * Models a subscription record that can be decoded from JSON and passed between Android components
 * as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "current_status" or "id" key yields null.
 */
@Parcelize
@Serializable
data class Subscription(
    @SerialName("current_status")
    val currentStatus: SubscriptionStatusData? = null,
    @SerialName("id")
    val id: String? = null,
) : Parcelable
