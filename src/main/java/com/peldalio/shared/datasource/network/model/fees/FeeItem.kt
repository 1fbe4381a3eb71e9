/*
 * Describes one fee entry: an optional title per Language, a value kept as text, and an optional
 * discount; missing JSON keys decode to null.
 */
package com.peldalio.shared.datasource.network.model.fees

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.common.Language
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EncodeDefault NEVER leaves discount out of encoded output whenever it is null, even if the Json
 * instance encodes defaults; title and value follow that instance's setting.
 */
@Serializable
@Parcelize
data class FeeItem(
    @SerialName("title") val title: Map<Language, String>? = null,
    @SerialName("value") val value: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER) @SerialName("discount") val discount: DiscountItem? = null,
) : Parcelable
