/*
 * Wraps one payment Status decoded from the JSON key status, and is parcelable so it can be passed
 * between Android components.
 */
package com.peldalio.shared.datasource.network.model

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The null default lets decoding succeed when the status key is missing.
 */
@Serializable
@Parcelize
data class StatusResponse(
    @SerialName("status")
    val status: Status? = null,
) : Parcelable
