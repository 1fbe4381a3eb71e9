package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plan of a subscription plan group; its id is what selectSubscriptionPlan sends. Absent keys
 * leave fields null.
 */
@Parcelize
@Serializable
data class SubscriptionPlan(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("amount")
    val amount: String? = null,
    @SerialName("currency")
    val currency: String? = null,
) : Parcelable
