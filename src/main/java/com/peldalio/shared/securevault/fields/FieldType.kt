/*
 * Lists the card fields a secure form can hold. Each entry carries a wire name, used both for
 * serialization and for lookup, and a lambda that picks its label from the current Strings. The
 * label is resolved on every read, so a language change shows without rebuilding entries.
 */
package com.peldalio.shared.securevault.fields

import android.os.Parcelable
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.localization.Strings
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class FieldType(val type: String, private val localizedLabel: (Strings) -> String) : Parcelable {
    @SerialName("card_number")
    CARD_NUMBER("card_number", { it.card_number }),
    @SerialName("expiry_month")
    EXPIRE_MONTH("expiry_month", { it.expiry_month }),
    @SerialName("expiry_year")
    EXPIRE_YEAR("expiry_year", { it.expiry_year }),
    @SerialName("cvv")
    CVV("cvv", { it.cvv }),
    @SerialName("card_holder_name")
    CARD_HOLDER_NAME("card_holder_name", { it.card_holder_name });

    /**
     * The field's name in the current language, read anew on each use.
     */
    val label: String
        get() = localizedLabel(LocalizationManager.getStrings())

    companion object {
        // Matches case-insensitively, so "CVV" and "cvv" both give CVV. An unmatched name throws
        // IllegalArgumentException with a localized message instead of returning null.
        internal fun from(type: String): FieldType {
            return entries.firstOrNull { it.type.equals(type, ignoreCase = true) }
                ?: throw IllegalArgumentException(LocalizationManager.getStrings().unknown_type(type))
        }
    }
}
