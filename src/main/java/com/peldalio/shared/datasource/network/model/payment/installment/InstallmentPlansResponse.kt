/*
 * Wraps installment plan data with a status, decodable from JSON and parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a payload missing either key still decodes, and readers must
 * handle null for both.
 */
@Serializable
@Parcelize
data class InstallmentPlansResponse(
    @SerialName("data")
    val data: InstallmentPlansResponseData? = null,
    @SerialName("status")
    val status: Status? = null
) : Parcelable
