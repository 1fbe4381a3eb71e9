package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A form field as the server describes it; toInputField turns it into an InputField. Choices map
 * each value to its label.
 */
@Serializable
@Parcelize
data class FieldItem(
    @SerialName("type") val type: String? = null,
    @SerialName("name") val fieldName: String? = null,
    @SerialName("value") val value: String? = null,
    @SerialName("label") val label: String? = null,
    @SerialName("max_length") val maxLength: Int? = null,
    @SerialName("min_length") val minLength: Int? = null,
    @SerialName("required") val required: Boolean? = null,
    @SerialName("read_only") val readOnly: Boolean? = null,
    @SerialName("help_text") val helpText: String? = null,
    @SerialName("choices") val choices: Map<String, String>? = null,
) : Parcelable
