/*
 * Lists billing input field kinds, each with two spellings: the serial name that
 * kotlinx.serialization reads from JSON, and a type string that from() compares against.
 */
package com.peldalio.shared.datasource.network.model.payment.billingfields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class InputFieldType(val type: String) : Parcelable {
    @SerialName("text")
    Text(type = "charfield"),
    @SerialName("email")
    Email(type = "emailfield"),
    @SerialName("phone_number")
    PhoneNumber(type = "phonenumberfield"),
    @SerialName("date_field")
    Date(type = "datefield"),
    @SerialName("number_field")
    Number(type = "numberfield"),
    @SerialName("choice_field")
    Select(type = "choicefield");

    companion object {

        // Case-insensitive match on the field type; unknown types fall back to Text
        fun from(type: String): InputFieldType =
            InputFieldType.entries.firstOrNull { it.type.lowercase() == type.lowercase() } ?: Text
    }
}
