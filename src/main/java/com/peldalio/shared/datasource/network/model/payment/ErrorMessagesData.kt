/*
 * Holds optional error message texts, each tied to one JSON key such as "blank" or "min_length".
 * Kotlinx serialization decodes them, and the Parcelable support lets the object pass between
 * Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a JSON object missing any of these keys still decodes, and
 * the absent messages stay null.
 */
@Parcelize
@Serializable
data class ErrorMessagesData(
    @SerialName("blank")
    val blank: String? = null,

    @SerialName("null")
    val nullState: String? = null,

    @SerialName("min_length")
    val minLength: String? = null,

    @SerialName("invalid")
    val invalid: String? = null,

    @SerialName("required")
    val requiredMessage: String? = null,

    @SerialName("max_length")
    val maxLength: String? = null,

    @SerialName("min_value")
    val minValue: String? = null,

    @SerialName("max_value")
    val maxValue: String? = null,
) : Parcelable
