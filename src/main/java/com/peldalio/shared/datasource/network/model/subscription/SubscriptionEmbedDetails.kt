/*
 * Holds the subscription plans read from the serialized key plans; a missing key yields null, not
 * an empty list, so callers must handle both.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SubscriptionEmbedDetails(
    @SerialName("plans")
    val plans: List<SubscriptionPlan>? = null
) : Parcelable
