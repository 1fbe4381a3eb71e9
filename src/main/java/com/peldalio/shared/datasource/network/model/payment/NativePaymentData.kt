/*
 * Holds the native wallet settings the server sends under snake_case keys, and turns them into the
 * NativePayData variant for a chosen method. Every field is nullable with a null default, so a
 * partial object still decodes, and Parcelize lets it be passed as a Parcelable. toNativePayData
 * copies only the fields each variant takes and leaves the rest out.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.util.Constants
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class NativePaymentData(
    @SerialName("country_code")
    val countryCode: String? = null,

    @SerialName("merchant_id")
    val merchantId: String? = null,

    @SerialName("currency_code")
    val currencyCode: String? = null,

    @SerialName("supported_regions")
    val supportedRegions: List<String>? = null,

    @SerialName("amount")
    val amount: Double? = null,

    @SerialName("supported_networks")
    val supportedNetworks: List<String>? = null,

    @SerialName("gateway")
    val gateway: String? = null,

    @SerialName("gateway_merchant_id")
    val gatewayMerchantID: String? = null,

    @SerialName("merchant_name")
    val merchantName: String? = null,

    @SerialName("method_id")
    val methodID: String? = null,

    @SerialName("supported_capabilities")
    val merchantCapabilities: List<String>? = null,

    @SerialName("allowed_card_networks")
    val allowedCardNetworks: List<String>? = null,

    @SerialName("allowed_card_auth_methods")
    val allowedCardAuthMethods: List<String>? = null,

) : Parcelable

/**
 * An unmatched method returns null here, and intentStateDetails then returns null details for the
 * NATIVE_PAY state.
 */
fun NativePaymentData.toNativePayData(
    method: String
): NativePayData? {

    // Matches the method string exactly and case-sensitively; only these two values produce data.
    return when (method) {
        // Apple Pay takes supportedNetworks, supportedRegions, merchantCapabilities and methodID.
        // It takes none of the gateway fields, merchantName or the allowed-card fields.
        Constants.APPLE_PAY -> {
            // methodID and merchantId are two separate values, each passed on as it came.
            NativePayData.ApplePayData(
                countryCode = countryCode,
                merchantCapabilities = merchantCapabilities,
                merchantId = merchantId,
                currencyCode = currencyCode,
                supportedRegions = supportedRegions,
                amount = amount,
                supportedNetworks = supportedNetworks,
                methodID = methodID
            )
        }
        // Google Pay takes the gateway fields, merchantName, and the allowed card networks and
        // auth methods. supportedNetworks, supportedRegions, merchantCapabilities and methodID are
        // dropped.
        Constants.GOOGLE_PAY -> {
            NativePayData.GooglePay(
                countryCode = countryCode,
                gateway = gateway,
                gatewayMerchantID = gatewayMerchantID,
                merchantId = merchantId,
                merchantName = merchantName,
                allowedCardNetworks = allowedCardNetworks,
                currencyCode = currencyCode,
                amount = amount,
                allowedCardAuthMethods = allowedCardAuthMethods
            )
        }

        else -> {
            // Any other method yields null rather than throwing.
            null
        }
    }
}
