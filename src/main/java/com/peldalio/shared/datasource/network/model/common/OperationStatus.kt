/*
 * Holds a status record that kotlinx.serialization decodes from JSON and that Android can pass
 * between components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode to null; three snake_case keys map through
 * SerialName.
 */
@Serializable
@Parcelize
data class OperationStatus(
    val code: String? = null,
    val created: String? = null,
    val id: String? = null,
    val message: String? = null,
    @SerialName("localized_message") val localizedMessage: String? = null,
    @SerialName("provider_error_code") val providerErrorCode: String? = null,
    @SerialName("provider_error_message") val providerErrorMessage: String? = null,
    val value: String? = null
) : Parcelable
