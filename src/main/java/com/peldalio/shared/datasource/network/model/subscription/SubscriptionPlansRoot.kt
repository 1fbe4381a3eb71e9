/*
 * Wraps the subscription plans payload found under the "data" key, and leaves data null when that
 * key is absent.
 */
package com.peldalio.shared.datasource.network.model.subscription

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import android.os.Parcelable

@Serializable
@Parcelize
data class SubscriptionPlansRoot(
    @SerialName("data")
    val data: SubscriptionPlansData? = null,
) : Parcelable
