/*
 * Carries a status code and message, as JSON or as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the "code" key is absent, it decodes to 0, but an explicit JSON null stays null.
 */
@Serializable
@Parcelize
data class Status(
    @SerialName("code")
    val code: Int? = 0,
    @SerialName("message")
    val message: String? = null
) : Parcelable
