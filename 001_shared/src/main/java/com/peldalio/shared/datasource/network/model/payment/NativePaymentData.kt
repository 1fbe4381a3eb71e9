package com.peldalio.shared.datasource.network.model.payment

fun NativePaymentData.toNativePayData(
    method: String
): NativePayData? {

    // Matches the method string exactly and case-sensitively; only these two values produce data.
    return when (method) {
        "APPLE_PAY" -> {
            // appleMerchantId comes from methodID, separate from merchantIdentifier, which comes
            // from merchantId.
            NativePayData.ApplePayData(
                countryCode = countryCode,
                merchantCapabilities = merchantCapabilities,
                merchantIdentifier = merchantId,
                currencyCode = currencyCode,
                paymentNetworks = supportedRegions,
                amount = amount,
                supportedNetworks = supportedNetworks,
                appleMerchantId = methodID
            )
        }
        "GOOGLE_PAY" -> {
            NativePayData.GooglePay(
                countryCode = countryCode,
                gateway = gateway,
                gatewayMerchantId = gatewayMerchantID,
                merchantId = merchantId,
                merchantName = merchantName,
                supportedCardsNetworks = allowedCardNetworks,
                currencyCode = currencyCode,
                amount = amount,
                authMethods = allowedCardAuthMethods
            )
        }

        else -> {
            // Any other method yields null rather than throwing.
            null
        }
    }
}
