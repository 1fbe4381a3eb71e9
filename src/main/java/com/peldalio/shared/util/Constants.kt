/*
 * String constants shared across the SDK, among them map keys, HTTP header names, address field
 * names, wallet type identifiers, an image base URL and a card number mask.
 */
package com.peldalio.shared.util

object Constants {
    const val STATUS_KEY = "status"
    const val NATIVE_PAY_KEY = "native_pay"
    const val MH_DATA_KEY = "mh_data"
    const val SELFSERVE_WALLET = "SELFSERVE_WALLET"
    const val SDK_VERSION_HEADER = "x-sdk-version"

    const val STATE_API_NAME_FILED = "state"
    const val CITY_API_NAME_FILED = "city"
    const val AREA_API_NAME_FILED = "area"
    const val COUNTRY_API_NAME_FIELD = "country"
    const val CVV_END_POINT = "cvv"
    const val APPLE_PAY = "APPLE_PAY"
    const val GOOGLE_PAY = "GOOGLE_PAY"
    const val BASE_VAULT_FORM = "https://vault-form.payments.example/images/"
    /**
     * Each # takes one digit, so the mask groups up to 19 digits as 4-4-4-4-3.
     */
    const val CARD_NUMBER_FORMAT = "#### #### #### #### ###"
    const val CP_VERSION_HEADER = "x-sdk-cp-version"
    const val PUBLIC_KEY_HEADER_KEY = "X-PUBLIC-KEY"
}
