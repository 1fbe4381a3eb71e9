/*
 * Holds one decoded page of subscription plan groups, with optional next and previous paging links
 * and a total count.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes; the list comes from the
 * "data" key.
 */
@Parcelize
@Serializable
internal data class SubscriptionPlanGroupsServerResponse(
    val next: String? = null,
    val previous: String? = null,
    @SerialName("data") val results: List<SubscriptionPlanGroup>? = null,
    val count: Int? = null
) : Parcelable
