/*
 * Describes one billing input field decoded from JSON, which can be parcelled between Android
 * components; only value is mutable, so entered text can be stored on the same instance.
 */
package com.peldalio.shared.datasource.network.model.payment.billingfields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so with default Json settings every key must be present; nullable
 * ones may carry null.
 */
@Serializable
@Parcelize
data class InputField(
    @SerialName("type")
    val type: InputFieldType,
    @SerialName("name")
    val name: String?,
    @SerialName("value")
    var value: String?,
    @SerialName("label")
    val label: String?,
    @SerialName("max_length")
    val maxLength: Int?,
    @SerialName("is_required")
    val isRequired: Boolean,
    @SerialName("optionsList")
    val optionsList: List<OptionItem>?,
    @SerialName("options")
    val optionsMap: Map<String, List<OptionItem>>?,
    @SerialName("hint")
    val hint: String?,
    @SerialName("min_length")
    val minLength: Int?,
    @SerialName("read_only")
    val readOnly: Boolean,
    @SerialName("depends_on")
    val dependsOn: String?
) : Parcelable
