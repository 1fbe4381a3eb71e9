/*
 * Describes a city by its code and a string-keyed map of areas, both null when absent.
 */
package com.peldalio.shared.datasource.network.model.common

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import android.os.Parcelable

@Serializable
@Parcelize
data class City(
    @SerialName("code")
    val code: String? = null,
    @SerialName("areas")
    val areas: Map<String, Area>? = null
): Parcelable
