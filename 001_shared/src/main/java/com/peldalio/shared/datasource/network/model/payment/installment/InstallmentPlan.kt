package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a response missing any key still decodes and callers must
 * handle null. SerialName pins the wire keys, so renaming properties leaves the JSON unchanged.
 */
@Serializable
@Parcelize
internal data class InstallmentPlan(
    @SerialName("id") val id: String? = null,
    @SerialName("installment_period") val installmentPeriod: Int? = null,
    @SerialName("interest_rate") val interestRate: Double? = null,
    @SerialName("amount") val amount: AmountData? = null,
    @SerialName("upfront_fees") val upfrontFees: Double? = null,
    @SerialName("issuer_code") val issuerCode: String? = null,
    @SerialName("issuer_name_en") val issuerNameEn: String? = null,
    @SerialName("issuer_name_ar") val issuerNameAr: String? = null,
    @SerialName("issuer_logo_ar") val issuerLogoAr: String? = null,
    @SerialName("issuer_logo_en") val issuerLogoEn: String? = null,
    @SerialName("processing_fees_type") val processingFeesType: String? = null,
    @SerialName("processing_fees_amount") val processingFeesAmount: String? = null,
    @SerialName("fee_display_value") val feeDisplayValue: String? = null
) : Parcelable
