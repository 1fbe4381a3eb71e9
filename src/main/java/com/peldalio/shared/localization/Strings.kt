/*
 * Declares the user-facing messages each locale must supply: client errors, input-validation
 * failures, card field labels and API-key requirements. Locale maps each entry to one
 * implementation, and LocalizationManager hands out the current one. Fixed messages are
 * properties, while functions take String arguments and build a message around them.
 */
package com.peldalio.shared.localization

interface Strings {
    val card_access_token_missing_client: String
    val tokenize_card_info_mandatory_client: String
    val apple_pay_not_compatible_client: String
    val apple_pay_authorization_unavailable_client: String
    val apple_pay_authorization_closed_client: String
    val apple_pay_transaction_failed_client: String
    val swapping_time_environment_client: String
    val peldalio_cancelled_client: String
    val error_processing_card_client: String
    val error_processing_payout_client: String
    val error_processing_payment_client: String
    /**
     * Both arguments are Strings, so callers turn the length and valid lengths into text before
     * passing them in.
     */
    fun input_length_error(textLength: String, validLengths: String): String
    val input_empty: String
    val input_non_digit: String
    val input_luhn_fail: String
    val input_non_numeric: String
    val input_non_alphabet: String
    fun input_range_error(intValue: String, range: String): String
    fun validator_not_exist(type: String): String
    /**
     * The members from here to card_holder_name are card field labels rather than messages.
     */
    val card_number: String
    val expiry_month: String
    val expiry_year: String
    val cvv: String
    val card_holder_name: String
    fun unknown_type(type: String): String
    val invalid_intent_type: String
    fun unsupported_payment_intent_method(methodType: String): String
    fun unsupported_payout_intent_method(methodType: String): String
    val no_internet_connection: String
    val something_wrong: String
    val payment_intent_data_null: String
    val expiration_date_past: String
    fun missing_fields(fields: String): String
    fun redundant_fields(fields: String): String
    fun invalid_field(field: String): String
    val tokenizing_card_error: String
    val required_public_api_key_get_methods: String
    val required_public_api_key_generate_token: String
    val get_methods_not_allowed_for_payout: String
    val required_currency_get_methods: String
}
