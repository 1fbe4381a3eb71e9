/*
 * Request body pairing a native form with an optional installment plan ID and issuer code; it is
 * serialized to JSON under snake_case keys and parcelable for passing between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With EncodeDefault NEVER, a null installment or issuer value is left out of the JSON.
 */
@Serializable
@Parcelize
internal data class SubmitFormRequest(
    @SerialName("native_form")
    val nativeForm: NativeFormRequest,
    @SerialName("installment_id")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val installmentPlanID: String? = null,
    @SerialName("issuer_code")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val issuerCode: String? = null
) : Parcelable
