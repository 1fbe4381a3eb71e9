/*
 * Error that can be thrown and can also be serialized as JSON or passed through Android parcels.
 */
package com.peldalio.shared.errorhandling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only type has no default, so decoding fails when it is missing.
 */
@Parcelize
@Serializable
open class MHThrowable(
    @SerialName("message")
    override val message: String? = null,
    @SerialName("errors")
    val errors: List<ErrorInfo> = emptyList(),
    @SerialName("type")
    val type: ErrorType,
) : Throwable(message), Parcelable
