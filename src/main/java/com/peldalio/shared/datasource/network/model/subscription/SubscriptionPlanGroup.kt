package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A group of subscription plans in one currency; plans is filled when they are asked for with
 * include_plans. Absent keys leave fields null.
 */
@Parcelize
@Serializable
data class SubscriptionPlanGroup(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("currency")
    val currency: String? = null,
    @SerialName("plans")
    val plans: List<SubscriptionPlan>? = null,
) : Parcelable
