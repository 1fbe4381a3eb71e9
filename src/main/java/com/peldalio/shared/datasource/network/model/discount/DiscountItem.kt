/*
 * Describes a discount by titles keyed by language, a type and a value kept as a string.
 */
package com.peldalio.shared.datasource.network.model.discount

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.common.Language
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when the JSON omits any of these fields.
 */
@Parcelize
@Serializable
data class DiscountItem(
    val title: Map<Language, String>?=null,
    val type: DiscountType?=null,
    val value: String?=null,
) : Parcelable
