package com.peldalio.shared.datasource.network.model.payment.installment

import com.peldalio.shared.datasource.network.model.payment.PaymentInformation

/**
 * Maps each plan to an InstallmentPlan. A null currency becomes an empty string in
 * AmountData.currency.
 */
internal fun InstallmentPlansResponse.getInstallmentPlans(
    currency: String?,
): List<InstallmentPlan> {
    // A null data or plans list yields an empty list, never null.
    return data?.plans?.map {
        // Issuer fields come from the response-level providerRelatedFields, so every plan shares
        // one issuer. For example, amountPerMonth "250.50" with currency "EGP" gives text "250.50
        // EGP" and value 250.5.
        InstallmentPlan(
            id = it.id,
            installmentPeriod = it.installmentPeriod,
            interestRate = it.interestRate,
            amountPerMonth = AmountData(
                text = "${it.amountPerMonth} ${currency ?: ""}",
                value = it.amountPerMonth?.toDoubleOrNull(),
                currency = currency ?: "",
                maxPayout = null,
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
 * Same mapping as above, but the currency comes from the intent, and the plans and issuer fields
 * from actionData.
 */
internal fun PaymentInformation.getInstallmentPlans(): List<InstallmentPlan> {
    return actionData?.plans?.map {
        InstallmentPlan(
            id = it.id,
            installmentPeriod = it.installmentPeriod,
            interestRate = it.interestRate,
            amountPerMonth = AmountData(
                text = "${it.amountPerMonth} ${intent?.amountCurrency ?: ""}",
                value = it.amountPerMonth?.toDoubleOrNull(),
                currency = intent?.amountCurrency ?: "",
                maxPayout = null,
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
