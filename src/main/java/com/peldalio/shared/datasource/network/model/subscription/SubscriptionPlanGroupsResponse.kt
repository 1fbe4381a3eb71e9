/*
 * Holds a paged response of subscription plan groups, decoded with kotlinx.serialization and
 * parcelable for passing between Android components.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so JSON that omits any key or sends null still
 * decodes instead of failing.
 */
@Serializable
@Parcelize
data class SubscriptionPlanGroupsResponse(
    val count: Int? = null,
    val hasNext: Boolean? = null,
    val hasPrevious: Boolean? = null,
    @SerialName("planGroups")
    val planGroups: List<SubscriptionPlanGroup>? = null,
) : Parcelable
