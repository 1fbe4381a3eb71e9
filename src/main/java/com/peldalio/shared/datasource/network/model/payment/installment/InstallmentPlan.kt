/*
 * Converts installment plans from two network response shapes into one flat InstallmentPlan model
 * that can be serialized and parceled. Both mappers copy each plan's fields and build an
 * AmountData from the plan's monthly amount string and a currency. They take the issuer fields
 * from the container around the plans list rather than from each plan. They return an empty list
 * when the plans are absent.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation

/**
 * SerialName maps each property to a snake_case JSON key, and every property defaults to null, so
 * a missing key decodes to null. Parcelize lets the plan travel in a Bundle.
 */
@Serializable
@Parcelize
data class InstallmentPlan(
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

/**
 * The caller supplies the currency, and it is applied to every plan. A null data or plans value
 * yields an empty list, never null.
 */
internal fun InstallmentPlansResponse.getInstallmentPlans(
    currency: String?,
): List<InstallmentPlan> {
    // map keeps the input order and produces exactly one InstallmentPlan per plan.
    return data?.plans?.map {
        // Issuer fields come from the response-level providerRelatedFields, so every plan shares
        // one issuer. For example, amountPerMonth "250.50" with currency "EGP" gives displayValue
        // "250.50 EGP" and formatted 250.5.
        InstallmentPlan(
            id = it.id,
            installmentPeriod = it.installmentPeriod,
            interestRate = it.interestRate,
            amount = AmountData(
                displayValue = "${it.amountPerMonth} ${currency ?: ""}",
                formatted = it.amountPerMonth?.toDoubleOrNull(),
                currency = currency ?: "",
                maxPayoutAmount = null,
            ),
            upfrontFees = it.upfrontFees,
            issuerCode = data.providerRelatedFields?.issuerCode,
            issuerNameEn = data.providerRelatedFields?.issuerNameEn,
            issuerNameAr = data.providerRelatedFields?.issuerNameAr,
            issuerLogoAr = data.providerRelatedFields?.issuerLogoAr,
            issuerLogoEn = data.providerRelatedFields?.issuerLogoEn,
            processingFeesType = it.processingFeesType,
            processingFeesAmount = it.processingFeesAmount,
            feeDisplayValue = it.feeDisplayValue
        )
    } ?: emptyList()
}

/**
 * Same mapping as the response version, but the currency comes from intent?.amountCurrency and the
 * plans from actionData. If intent is null, the currency is an empty string.
 */
internal fun PaymentInformation.getInstallmentPlans(): List<InstallmentPlan> {
    // A null actionData or plans value yields an empty list.
    return actionData?.plans?.map {
        InstallmentPlan(
            id = it.id,
            installmentPeriod = it.installmentPeriod,
            interestRate = it.interestRate,
            amount = AmountData(
                displayValue = "${it.amountPerMonth} ${intent?.amountCurrency ?: ""}",
                formatted = it.amountPerMonth?.toDoubleOrNull(),
                currency = intent?.amountCurrency ?: "",
                maxPayoutAmount = null,
            ),
            upfrontFees = it.upfrontFees,
            issuerCode = actionData.providerRelatedFields?.issuerCode,
            issuerNameEn = actionData.providerRelatedFields?.issuerNameEn,
            issuerNameAr = actionData.providerRelatedFields?.issuerNameAr,
            issuerLogoAr = actionData.providerRelatedFields?.issuerLogoAr,
            issuerLogoEn = actionData.providerRelatedFields?.issuerLogoEn,
            processingFeesType = it.processingFeesType,
            processingFeesAmount = it.processingFeesAmount,
            feeDisplayValue = it.feeDisplayValue
        )
    } ?: emptyList()
}
