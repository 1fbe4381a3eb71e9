/*
 * Holds a card's brand, first six digits and brand icon URL, kept under fixed serial keys and
 * passable between Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing first6Digits decodes as an empty string, while brand and brandIconUrl have no default
 * and must be present.
 */
@Parcelize
@Serializable
data class CardBrand(
    @SerialName("brand")
    val brand: Brand,
    @SerialName("first6Digits")
    val first6Digits: String = "",
    @SerialName("brandIconUrl")
    val brandIconUrl: String
) : Parcelable
