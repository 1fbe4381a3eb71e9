/*
 * Holds one installment plan as decoded from JSON, with each property read from a snake_case key
 * and left null when that key is absent; being Parcelable, it can be passed between Android
 * components.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The monthly amount and processing fee amount are strings, while the rate and upfront fees are
 * doubles, so callers must handle each type accordingly.
 */
@Serializable
@Parcelize
data class Plan(
    @SerialName("installment_id") val id: String? = null,
    @SerialName("installment_period") val installmentPeriod: Int? = null,
    @SerialName("rate") val interestRate: Double? = null,
    @SerialName("amount_per_month") val amountPerMonth: String? = null,
    @SerialName("upfront_fees") val upfrontFees: Double? = null,
    @SerialName("processing_fees_type") val processingFeesType: String? = null,
    @SerialName("processing_fees_amount") val processingFeesAmount: String? = null,
    @SerialName("fee_display_value") val feeDisplayValue: String? = null,
) : Parcelable
