/*
 * Request body naming a chosen installment plan and optional issuer, serializable to JSON and
 * parcelable for passing between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An issuerCode left at its null default is never written to JSON, while installmentId follows the
 * Json encodeDefaults setting.
 */
@Serializable
@Parcelize
data class InstallmentPlanSelectionBody(
    @SerialName("installment_id")
    val installmentId: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @SerialName("issuer_code")
    val issuerCode: String? = null,
) : Parcelable
