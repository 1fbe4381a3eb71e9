/*
 * Carries an installment plan's id and issuer code from JSON into Android Parcelables.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as null.
 */
@Serializable
@Parcelize
internal data class InstallmentPlanData(
    @SerialName("id") val id: String? = null,
    @SerialName("issuer_code") val issuerCode: String? = null,
) : Parcelable
