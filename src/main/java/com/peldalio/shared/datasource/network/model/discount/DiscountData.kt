/*
 * Holds an optional discount and an amount kept as a string, decodable from JSON and passable in
 * Android bundles.
 */
package com.peldalio.shared.datasource.network.model.discount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class DiscountData(
    val discount: DiscountItem?=null,
    val amount: String?=null,
) : Parcelable
