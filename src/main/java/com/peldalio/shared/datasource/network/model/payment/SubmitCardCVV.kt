/*
 * Carries a cvv string with optional installment and issuer values, as JSON or as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EncodeDefault NEVER leaves out "installment_id" and "issuer_code" whenever they are null, so the
 * JSON may hold only "cvv".
 */
@Serializable
@Parcelize
internal data class SubmitCardCVV(
    @SerialName("cvv")
    val cvv: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @SerialName("installment_id")
    val installmentPlanID: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    @SerialName("issuer_code")
    val issuerCode: String? = null,
) : Parcelable
