/*
 * Supplies French wording for the Strings contract. Each property is a fixed message, and each
 * function inserts its string arguments into a French sentence exactly as given, with no trimming
 * or formatting. Callers choose a message by member name, so how a message reads depends on which
 * member is picked and what the caller passes in. No member reads or changes shared state, apart
 * from the per-property lazy caches.
 */
package com.peldalio.shared.localization

/**
 * French texts for Strings. Each val is built on its first read and then kept for the life of this
 * instance. Kotlin's default lazy is synchronized, so concurrent first reads still build each
 * message only once.
 */
class FrStrings : Strings {
    override val card_access_token_missing_client: String by lazy { "Le jeton d'accès à la carte est manquant." }
    override val tokenize_card_info_mandatory_client: String by lazy { "L'information de la carte Tokenize est obligatoire. Veuillez utiliser la méthode set(tokenizeCardInfo:TokenizeCardInfo)." }
    override val apple_pay_not_compatible_client: String by lazy { "Cet appareil n'est pas compatible avec ApplePay." }
    override val apple_pay_authorization_unavailable_client: String by lazy { "Impossible de présenter l'autorisation ApplePay." }
    override val apple_pay_authorization_closed_client: String by lazy { "L'utilisateur a fermé l'autorisation ApplePay." }
    override val apple_pay_transaction_failed_client: String by lazy { "La transaction ApplePay a échoué." }
    override val swapping_time_environment_client: String by lazy { "Échange de temps et d'environnement" }
    override val peldalio_cancelled_client: String by lazy { "PeldaLio annulé" }
    override val error_processing_card_client: String by lazy { "Désolé, nous avons rencontré une erreur lors du traitement de votre carte. Veuillez réessayer plus tard ou vous pouvez vérifier votre tableau de bord pour plus de détails sur l'état de votre carte." }
    override val error_processing_payout_client: String by lazy { "Désolé, nous avons rencontré une erreur lors du traitement de votre paiement. Veuillez réessayer plus tard ou vous pouvez vérifier votre tableau de bord pour plus de détails sur l'état de votre paiement." }
    /**
     * The text matches error_processing_payout_client word for word, because both use "paiement",
     * so the message alone does not show which of the two failures was raised.
     */
    override val error_processing_payment_client: String by lazy { "Désolé, nous avons rencontré une erreur lors du traitement de votre paiement. Veuillez réessayer plus tard ou vous pouvez vérifier votre tableau de bord pour plus de détails sur l'état de votre paiement." }
    /**
     * Unlike the lazy vals, message functions rebuild their text on every call. Both arguments are
     * inserted verbatim: textLength "15" and validLengths "16, 19" end in "(15) ... autorisées :
     * 16, 19."
     */
    override fun input_length_error(textLength: String, validLengths: String): String {
        return "La longueur du texte saisi ($textLength) ne correspond pas aux longueurs autorisées : $validLengths."
    }
    override val input_empty: String by lazy { "Le texte saisi est vide." }
    override val input_non_digit: String by lazy { "Le texte saisi contient des caractères non numériques." }
    override val input_luhn_fail: String by lazy { "Le texte saisi ne passe pas le contrôle Luhn." }
    /**
     * This reads exactly like input_non_digit, so a user sees the same sentence for either
     * validation failure.
     */
    override val input_non_numeric: String by lazy { "Le texte saisi contient des caractères non numériques." }
    override val input_non_alphabet: String by lazy { "Le texte saisi contient des caractères non alphabétiques." }
    /**
     * intValue "13" with range "1-12" gives "La valeur de l'entrée (13) est en dehors de la plage
     * autorisée : 1-12."
     */
    override fun input_range_error(intValue: String, range: String): String {
        return "La valeur de l'entrée ($intValue) est en dehors de la plage autorisée : $range."
    }

    /**
     * The type goes at the very end of the sentence, so "iban" gives "Il n'existe pas de
     * validateur pour le type : iban".
     */
    override fun validator_not_exist(type: String): String {
        return "Il n'existe pas de validateur pour le type : $type"
    }

    /**
     * These labels are plain fixed text. Passed as the field argument of invalid_field,
     * card_number would give "Numéro de carte est invalide".
     */
    override val card_number: String by lazy { "Numéro de carte" }
    override val expiry_month: String by lazy { "Mois d'expiration" }
    override val expiry_year: String by lazy { "Année d'expiration" }
    override val cvv: String by lazy { "CVV" }
    override val card_holder_name: String by lazy { "Nom du titulaire de la carte" }

    /**
     * The type follows the colon verbatim, so "visa" gives "Type inconnu : visa".
     */
    override fun unknown_type(type: String): String {
        return "Type inconnu : $type"
    }

    override val invalid_intent_type: String by lazy { "Type d'intention invalide, l'intention de carte n'est pas encore prise en charge." }

    /**
     * The methodType goes into the middle of the sentence, so "card" gives "Le type de méthode
     * card n'est pas pris en charge dans les intentions de paiement."
     */
    override fun unsupported_payment_intent_method(methodType: String): String {
        return "Le type de méthode $methodType n'est pas pris en charge dans les intentions de paiement."
    }

    /**
     * This uses the same sentence as the payment version, but it ends with "versement" instead of
     * "paiement", so the two intent kinds give different text.
     */
    override fun unsupported_payout_intent_method(methodType: String): String {
        return "Le type de méthode $methodType n'est pas pris en charge dans les intentions de versement."
    }

    override val no_internet_connection: String by lazy { "Pas de connexion Internet disponible." }

    override val something_wrong: String by lazy { "Oups, quelque chose s'est mal passé. Veuillez réessayer plus tard." }

    override val payment_intent_data_null: String by lazy { "Les données de PaymentIntentData sont nulles" }

    override val expiration_date_past: String by lazy { "La date d'expiration est passée." }
    /**
     * fields is placed first and nothing is joined here, so several names must arrive already
     * formatted; "cvv" gives "cvv est requis".
     */
    override fun missing_fields(fields: String): String {
        return "$fields est requis"
    }
    override fun redundant_fields(fields: String): String {
        // The label comes first and the fields follow as given, so "cvv" gives "Redondant : cvv".
        // Any joining of several names is up to the caller, as in missing_fields.
        return "Redondant : $fields"
    }
    /**
     * field leads the sentence as given, so "CVV" yields "CVV est invalide".
     */
    override fun invalid_field(field: String): String {
        return "$field est invalide"
    }
    override val tokenizing_card_error: String by lazy { "Une erreur s'est produite lors de la tokenisation des données de la carte." }
    /**
     * Like every other val, each of these last four is built once on first read. Their text names
     * publicApiKey, currency and getMethods by identifier, unchanged.
     */
    override val required_public_api_key_generate_token: String by lazy { "publicApiKey on PeldaLio instance is required to generate a token!" }
    override val get_methods_not_allowed_for_payout: String by lazy { "getMethods is not allowed for payout!" }
    override val required_public_api_key_get_methods: String by lazy { "publicApiKey on PeldaLio instance is required to get methods!" }
    override val required_currency_get_methods: String by lazy { "currency on PeldaLio instance is required to get methods!" }
}
