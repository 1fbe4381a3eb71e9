/*
 * Supported languages, whose serial names and ISO codes are the same two-letter strings.
 */
package com.peldalio.shared.datasource.network.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class Language(val isoCode: String) : Parcelable {
    @SerialName("ar")
    ARABIC("ar"),

    @SerialName("en")
    ENGLISH("en"),

    @SerialName("fr")
    FRENCH("fr");

    companion object {
        /**
         * Exact, case-sensitive match, so an unknown code such as "de" or "EN" yields ENGLISH
         * instead of failing.
         */
        fun fromIsoCode(isoCode: String): Language {
            return entries.firstOrNull { it.isoCode == isoCode }
                ?: ENGLISH // fallback
        }
    }
}
