/*
 * Converts network payment and payout responses into the IntentMethods model. The intent-based
 * path (PaymentIntentData, then PaymentInformation) splits one list of intent method items into
 * regular and express methods by their useForExpressCheckout flag. It also marks as selected any
 * item whose method equals selectedMethod. The PaymentMethodResponse path receives methods already
 * split and passes null as the selection. Both paths resolve a brand name and icon for each saved
 * card from its bin, while payout data maps only to payout methods.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import com.peldalio.shared.datasource.network.model.payment.IntentMethodItem
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.toInputField
import com.peldalio.shared.datasource.network.model.payment.toNativePayData
import com.peldalio.shared.datasource.network.model.payout.PayoutData
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.models.CardBrandInternal
import com.peldalio.shared.util.Constants

/**
 * A missing data block throws IllegalArgumentException with a localized message instead of
 * producing an empty result.
 */
internal fun PaymentIntentData.toPaymentMethods(): IntentMethods {
    return this.data?.toPaymentMethods()
        ?: throw IllegalArgumentException(LocalizationManager.getStrings().payment_intent_data_null)
}

/**
 * Each intent item lands in exactly one list: a null or false flag sends it to paymentMethods, and
 * only true sends it to expressMethods. A null intent gives two empty lists. A null wallet leaves
 * customerBalances null, because the safe call skips toCustomerBalances.
 */
internal fun PaymentInformation.toPaymentMethods(): IntentMethods {
    return IntentMethods(
        customerBalances = wallet?.toCustomerBalances(selectedMethod),
        paymentMethods =
            intent?.paymentMethods.orEmpty().filter { it.useForExpressCheckout != true }
                .toPaymentMethods(selectedMethod),
        expressMethods =
            intent?.paymentMethods.orEmpty().filter { it.useForExpressCheckout == true }
                .toExpressMethods(selectedMethod),
        savedCards =
            savedCards?.map {
                // A missing bin, or one fromCardNumber cannot match, falls back to UNKNOWN, so
                // every saved card gets a brand object.
                val cardBrandObj =
                    it.bin?.let { bin -> CardBrandInternal.fromCardNumber(bin) ?: CardBrandInternal.UNKNOWN }
                        ?: CardBrandInternal.UNKNOWN
                val cardBrand = cardBrandObj.getCardBrand(first6Digits = it.bin)
                // isBrandResolved is set true for every card, including those that resolved to
                // UNKNOWN.
                it.copy(
                    cardBrandName = cardBrand.brand.brandName,
                    cardBrandIconUrl = cardBrand.brandIconUrl,
                    isBrandResolved = true,
                )
            } ?: listOf(),
        savedBankAccounts = this.savedBankAccounts,
    )
}

/**
 * The receiver may be null; the safe calls then yield an empty payout list and a null selection.
 * Only payoutMethods is passed to IntentMethods.
 */
internal fun PayoutData?.toPayoutMethods(): IntentMethods {
    return IntentMethods(
        payoutMethods =
        this?.intent?.payoutMethods.orEmpty()
            .toPayoutMethods(this?.selectedMethod),
    )
}

/**
 * Selection is plain equality on method, so every item sharing the selected method is marked. When
 * both selectedMethod and an item's method are null, that item also counts as selected.
 */
internal fun List<IntentMethodItem>.toPayoutMethods(selectedMethod: String?): List<PayoutMethod> {
    return this.map {
        it.toPayoutMethod(isSelected = selectedMethod == it.method)
    }
}

internal fun IntentMethodItem.toPayoutMethod(isSelected: Boolean): PayoutMethod {
    return PayoutMethod(
        id = method,
        title = methodName,
        isSelected = isSelected,
        confirmationRequired = confirmationRequired,
        icons = checkoutIcons,
    )
}

internal fun List<IntentMethodItem>.toExpressMethods(selectedMethod: String?): List<ExpressMethod> {
    return this.map {
        it.toExpressMethod(selectedMethod = selectedMethod)
    }
}

/**
 * Works like toPaymentMethod, but derives selection itself and also maps nativePaymentData. With
 * the default null selectedMethod, only an item whose method is null is marked selected.
 */
internal fun IntentMethodItem.toExpressMethod(selectedMethod: String? = null): ExpressMethod {
    return ExpressMethod(
        id = method,
        title = methodName,
        isSelected = selectedMethod == method,
        confirmationRequired = confirmationRequired,
        icons = checkoutIcons,
        requiredBillingFields =
        requiredBillingFields?.map {
            // This item's provider name, API name and extra data go into every billing field, so
            // each field carries its own method's provider context.
            it.toInputField(
                providerName = providerName,
                providerApiName = providerApiName,
                providerExtraData = providerExtraData,
            )
        },
        requiredShippingFields =
        requiredShippingFields?.map {
            it.toInputField(
                providerName = providerName,
                providerApiName = providerApiName,
                providerExtraData = providerExtraData,
            )
        },
        nativePayData = nativePaymentData?.toNativePayData(method = method ?: ""),
    )
}

internal fun List<IntentMethodItem>.toPaymentMethods(selectedMethod: String?): List<PaymentMethod> {
    return this.map {
        it.toPaymentMethod(isSelected = selectedMethod == it.method)
    }
}

/**
 * A null requiredBillingFields or requiredShippingFields stays null rather than becoming an empty
 * list.
 */
internal fun IntentMethodItem.toPaymentMethod(isSelected: Boolean): PaymentMethod {
    return PaymentMethod(
        id = method,
        title = methodName,
        isSelected = isSelected,
        confirmationRequired = confirmationRequired,
        icons = checkoutIcons,
        requiredBillingFields =
        requiredBillingFields?.map {
            it.toInputField(
                providerName = providerName,
                providerApiName = providerApiName,
                providerExtraData = providerExtraData,
            )
        },
        requiredShippingFields =
        requiredShippingFields?.map {
            it.toInputField(
                providerName = providerName,
                providerApiName = providerApiName,
                providerExtraData = providerExtraData,
            )
        },
    )
}

/**
 * A null or exactly 0.0 balance yields no entry. Any other amount, including a negative one,
 * yields a single wallet entry. For example, 12.5 with selectedMethod equal to SELFSERVE_WALLET
 * gives one selected entry holding 12.5.
 */
internal fun Double?.toCustomerBalances(selectedMethod: String?): List<CustomerBalance> {
    return if (this == null || this == 0.0) {
        listOf()
    } else {
        listOf(
            CustomerBalance(
                balance = this,
                id = Constants.SELFSERVE_WALLET,
                icon = "https://embed.checkout.example/assets/selfWalletIcon.767086fb.svg",
                isSelected = selectedMethod == Constants.SELFSERVE_WALLET,
            ),
        )
    }
}

/**
 * This is the public counterpart of the PaymentIntentData conversion, with the same null-data
 * exception.
 */
public fun PaymentMethodResponse.toPaymentMethods(): IntentMethods {
    return this.data?.toPaymentMethods()
        ?: throw IllegalArgumentException(LocalizationManager.getStrings().payment_intent_data_null)
}

/**
 * The lists arrive already split, so no flag filtering happens here. Passing null selects only
 * items whose method is null. customerBalances is used as given, with null becoming an empty list.
 */
public fun PaymentMethodsData.toPaymentMethods(): IntentMethods {
    return IntentMethods(
        customerBalances = customerBalances ?: listOf(),
        paymentMethods = paymentMethods?.toPaymentMethods(null) ?: listOf(),
        expressMethods = expressMethods?.toExpressMethods(null) ?: listOf(),
        savedCards =
            savedCards?.map {
                // Uses the same bin-to-brand fallback as the intent path, so both sources give
                // identical card branding.
                val cardBrandObj =
                    it.bin?.let { bin -> CardBrandInternal.fromCardNumber(bin) ?: CardBrandInternal.UNKNOWN }
                        ?: CardBrandInternal.UNKNOWN
                val cardBrand = cardBrandObj.getCardBrand(first6Digits = it.bin)
                it.copy(
                    cardBrandName = cardBrand.brand.brandName,
                    cardBrandIconUrl = cardBrand.brandIconUrl,
                    isBrandResolved = true,
                )
            } ?: listOf(),
        savedBankAccounts = savedBankAccounts,
    )
}
