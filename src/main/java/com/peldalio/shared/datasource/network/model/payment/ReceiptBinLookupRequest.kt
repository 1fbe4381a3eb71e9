/*
 * Carries a receipt, its billing data map and a method id as JSON through kotlinx.serialization,
 * and as a Parcelable between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys are method_id and flow_id, and flowId is left out whenever it holds its null
 * default.
 */
@Serializable
@Parcelize
data class ReceiptBinLookupRequest(
    val receipt: String,
    val receiptBillingData: Map<String,String> = mapOf(),

    @SerialName("method_id")
    val methodID: String,

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @SerialName("flow_id")
    val flowId: String? = null,
) : Parcelable
