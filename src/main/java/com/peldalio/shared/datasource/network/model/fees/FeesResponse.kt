package com.peldalio.shared.datasource.network.model.fees

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the top-level structure for a fees response.
 * The actual fee data is nested within the [data] object.
 *
 * @see [FeesData]
 */
@Serializable
@Parcelize
data class FeesResponse(
    @SerialName("data")
    val data: FeesData? = null
): Parcelable
