/*
 * English text for every member of the Strings interface: errors shown to the client, messages
 * about input checks, labels for the card fields, and messages about missing or invalid request
 * data. Fixed texts are lazy properties, so each is built on first read and then reused by that
 * instance. Messages that depend on a value are functions that put their String arguments into a
 * new string on every call.
 */
package com.peldalio.shared.localization

/**
 * Each lazy property uses the default synchronized mode, so concurrent first reads still produce a
 * single cached String per instance.
 */
class EnStrings : Strings {
    override val card_access_token_missing_client: String by lazy {
        "Card access token is missing."
    }
    override val tokenize_card_info_mandatory_client: String by lazy {
        "tokenizeCardInfo is mandatory. Please use the method set(tokenizeCardInfo:TokenizeCardInfo)."
    }
    override val apple_pay_not_compatible_client: String by lazy {
        "This device is not compatible with ApplePay."
    }
    override val apple_pay_authorization_unavailable_client: String by lazy {
        "Unable to present ApplePay authorization."
    }
    override val apple_pay_authorization_closed_client: String by lazy {
        "User closed ApplePay authorization."
    }
    override val apple_pay_transaction_failed_client: String by lazy {
        "ApplePay transaction failed."
    }
    override val swapping_time_environment_client: String by lazy {
        "Swapping time and environment"
    }
    override val peldalio_cancelled_client: String by lazy {
        "PeldaLio cancelled"
    }

    override val error_processing_card_client: String by lazy {
        "Sorry, we encountered an error while processing your card. Please try again later or you may want to check your dashboard for more details on the status of your card."
    }
    override val error_processing_payout_client: String by lazy {
        "Sorry, we encountered an error while processing your payout. Please try again later or you may want to check your dashboard for more details on the status of your payout."
    }




    /**
     * Both arguments arrive as strings already formatted by the caller, so textLength "15" and
     * validLengths "16, 19" give "The length of the input text (15) does not match the allowed
     * lengths: 16, 19."
     */
    override fun input_length_error(textLength: String, validLengths: String): String {
        return "The length of the input text ($textLength) does not match the allowed lengths: $validLengths."
    }

    override val input_empty: String by lazy {
        "The input text is empty."
    }
    override val input_non_digit: String by lazy {
        "The input text contains non-digit characters."
    }
    override val input_luhn_fail: String by lazy {
        "The input text does not pass the Luhn check."
    }
    override val input_non_numeric: String by lazy {
        "The input text contains non-numeric characters."
    }
    override val input_non_alphabet: String by lazy {
        "The input text contains non-alphabet characters."
    }

    /**
     * The bounds are not checked here; intValue "13" with range "1-12" simply yields "The value of
     * the input (13) is outside the allowed range: 1-12."
     */
    override fun input_range_error(intValue: String, range: String): String {
        return "The value of the input ($intValue) is outside the allowed range: $range."
    }

    override fun validator_not_exist(type: String): String {
        return "Validator does not exist for type: $type"
    }

    override val card_number: String by lazy {
        "Card Number"
    }
    override val expiry_month: String by lazy {
        "Expiry Month"
    }
    override val expiry_year: String by lazy {
        "Expiry Year"
    }
    override val cvv: String by lazy {
        "CVV"
    }
    override val card_holder_name: String by lazy {
        "Card Holder Name"
    }

    /**
     * The type argument is inserted as is, with no trailing period, unlike most fixed messages
     * above.
     */
    override fun unknown_type(type: String): String {
        return "Unknown type: $type"
    }
    override val invalid_intent_type: String by lazy {
        "Invalid intent type, Card intent is not supported yet."
    }

    /**
     * This and the payout variant below differ only in the word "payment" or "payout"; methodType
     * "card" gives "Method type card is not supported in payment intents."
     */
    override fun unsupported_payment_intent_method(methodType: String): String {
        return "Method type $methodType is not supported in payment intents."
    }

    override fun unsupported_payout_intent_method(methodType: String): String {
        return "Method type $methodType is not supported in payout intents."
    }

    override val no_internet_connection: String by lazy {
        "No internet connection available."
    }
    override val something_wrong: String by lazy {
        "Oops, something went wrong. Please try again later."
    }
    override val payment_intent_data_null: String by lazy {
        "PaymentIntentData data is null"
    }

    override val expiration_date_past: String by lazy {
        "Expiration date is in the past."
    }

    /**
     * The fields argument becomes the sentence subject verbatim, so "CVV, Expiry Month" yields
     * "CVV, Expiry Month is required", with a singular verb and no period.
     */
    override fun missing_fields(fields: String): String {
        return "$fields is required"
    }

    override val error_processing_payment_client: String by lazy {
        "Sorry, we encountered an error while processing your payment. Please try again later or you may want to check your dashboard for more details on the status of your payment."
    }

    /**
     * The fields argument follows the prefix with no trailing punctuation, e.g. "Redundant: cvv".
     */
    override fun redundant_fields(fields: String): String {
        return "Redundant: $fields"
    }

    /**
     * Combining this with a label property works directly: passing card_number's value gives "Card
     * Number is invalid".
     */
    override fun invalid_field(field: String): String {
        return "$field is invalid"
    }

    override val tokenizing_card_error: String by lazy {
        "Something went wrong while tokenizing the card data."
    }

    /**
     * This and the two texts after it that mention the PeldaLio instance name a required property
     * and the operation that needs it, ending in an exclamation mark.
     */
    override val required_public_api_key_get_methods: String by lazy {
        "publicApiKey on PeldaLio instance is required to get methods!"
    }

    override val required_public_api_key_generate_token: String by lazy {
        "publicApiKey on PeldaLio instance is required to generate a token!"
    }

    override val get_methods_not_allowed_for_payout: String by lazy {
        "getMethods is not allowed for payout!"
    }

    override val required_currency_get_methods: String by lazy {
        "currency on PeldaLio instance is required to get methods!"
    }


}
