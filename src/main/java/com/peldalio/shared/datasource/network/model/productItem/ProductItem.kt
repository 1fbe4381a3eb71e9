package com.peldalio.shared.datasource.network.model.productItem

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a product item.
 *
 * @property name Optional. The name of the item.
 * @property type Optional. The type of the item.
 * @property amount Optional. The price of the item.
 * @property category Optional. The category of the item.
 * @property quantity Optional. The quantity of that item.
 * @property description Optional. A description of the item.
 * @property subcategory Optional. The subcategory of the item.
 * @property referenceId Optional. A reference identifier for the item.
 */
@Serializable
@Parcelize
data class ProductItem
    (

    /** Optional name of the item. */
    val name: String? = null,

    /** Optional type of the item. */
    val type: String? = null,

    /** Optional price of the item. */
    val amount: String? = null,

    /** Optional category of the item. */
    val category: String? = null,

    /** Optional quantity of the item. */
    val quantity: Int? = null,

    /** Optional description of the item. */
    val description: String? = null,

    /** Optional subcategory of the item. */
    val subcategory: String? = null,

    /** Optional reference identifier for the item. */
    @SerialName("reference_id")
    val referenceId: String? = null
) : Parcelable
