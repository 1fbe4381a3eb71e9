/*
 * Request body carrying a receipt string with its billing key-value data, serializable and
 * parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The empty billing map default has no EncodeDefault rule, so the Json configuration decides
 * whether it is written.
 */
@Serializable
@Parcelize
internal data class SubmitReceiptRequest(
    @SerialName("receipt")
    val receipt: String,
    @SerialName("receipt_billing_data")
    val receiptBillingData: Map<String, String> = mapOf()
) : Parcelable
