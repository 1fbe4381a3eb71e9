/*
 * Gives the Arabic wording behind the Strings interface: fixed labels and messages are lazy vals,
 * and the functions place the text they are handed into a sentence. Values are plain Kotlin
 * strings, so the right-to-left order lives in the text itself. Latin names such as ApplePay,
 * PeldaLio and tokenizeCardInfo stay as written inside the Arabic sentences.
 */
package com.peldalio.shared.localization

/**
 * Arabic texts for Strings. Each val is built on its first read and then kept for the life of this
 * instance; message functions build their text on every call.
 */
class ArStrings : Strings {
    override val card_access_token_missing_client: String by lazy { "رمز الوصول إلى البطاقة مفقود." }
    /**
     * The API call set(tokenizeCardInfo:TokenizeCardInfo) is kept verbatim in Latin script inside
     * the Arabic message.
     */
    override val tokenize_card_info_mandatory_client: String by lazy { "tokenizeCardInfo إلزامي. يرجى استخدام الدالة set(tokenizeCardInfo:TokenizeCardInfo)." }
    override val apple_pay_not_compatible_client: String by lazy { "هذا الجهاز غير متوافق مع ApplePay." }
    override val apple_pay_authorization_unavailable_client: String by lazy { "تعذر عرض تفويض ApplePay." }
    override val apple_pay_authorization_closed_client: String by lazy { "أغلق المستخدم تفويض ApplePay." }
    override val apple_pay_transaction_failed_client: String by lazy { "فشلت معاملة ApplePay." }
    override val swapping_time_environment_client: String by lazy { "تبديل الوقت والبيئة" }
    override val peldalio_cancelled_client: String by lazy { "تم إلغاء PeldaLio" }
    override val error_processing_card_client: String by lazy { "عذرًا، حدث خطأ أثناء معالجة بطاقتك. يرجى المحاولة مرة أخرى لاحقًا أو مراجعة لوحة التحكم لمزيد من التفاصيل حول حالة بطاقتك." }
    override val error_processing_payout_client: String by lazy { "عذرًا، حدث خطأ أثناء معالجة عملية الصرف. يرجى المحاولة مرة أخرى لاحقًا أو مراجعة لوحة التحكم لمزيد من التفاصيل حول حالة عملية الصرف." }
    override val error_processing_payment_client: String by lazy { "عذرًا، حدث خطأ أثناء معالجة دفعتك. يرجى المحاولة مرة أخرى لاحقًا أو مراجعة لوحة التحكم لمزيد من التفاصيل حول حالة دفعتك." }

    /**
     * Both arguments are already Strings, so the caller decides how the numbers are written. The
     * result places textLength in parentheses and validLengths after the colon, each exactly as
     * passed.
     */
    override fun input_length_error(textLength: String, validLengths: String): String {
        return "طول النص المدخل ($textLength) لا يطابق الأطوال المسموح بها: $validLengths."
    }
    override val input_empty: String by lazy { "النص المدخل فارغ." }
    override val input_non_digit: String by lazy { "النص المدخل يحتوي على أحرف غير رقمية." }
    override val input_luhn_fail: String by lazy { "النص المدخل لا يجتاز فحص لون." }
    override val input_non_numeric: String by lazy { "النص المدخل يحتوي على أحرف غير عددية." }
    override val input_non_alphabet: String by lazy { "النص المدخل يحتوي على أحرف غير أبجدية." }

    /**
     * Same shape as input_length_error: intValue goes in parentheses and range after the colon,
     * both taken as given and not checked.
     */
    override fun input_range_error(intValue: String, range: String): String {
        return "قيمة المدخل ($intValue) خارج النطاق المسموح به: $range."
    }

    override fun validator_not_exist(type: String): String {
        return "لا يوجد مدقق للنوع: $type"
    }

    override val card_number: String by lazy { "رقم البطاقة" }
    override val expiry_month: String by lazy { "شهر الانتهاء" }
    override val expiry_year: String by lazy { "سنة الانتهاء" }
    override val cvv: String by lazy { "رمز التحقق" }
    override val card_holder_name: String by lazy { "اسم حامل البطاقة" }

    override fun unknown_type(type: String): String {
        return "نوع غير معروف: $type"
    }

    override val invalid_intent_type: String by lazy { "نوع النية غير صالح، نية البطاقة غير مدعومة بعد." }

    override fun unsupported_payment_intent_method(methodType: String): String {
        return "نوع الطريقة $methodType غير مدعوم في نوايا الدفع."
    }

    override fun unsupported_payout_intent_method(methodType: String): String {
        return "نوع الطريقة $methodType غير مدعوم في نوايا الصرف."
    }

    override val no_internet_connection: String by lazy { "لا يوجد اتصال بالإنترنت." }
    override val something_wrong: String by lazy { "عذرًا، حدث خطأ ما. يرجى المحاولة مرة أخرى لاحقًا." }
    /**
     * PaymentIntentData names the type and is left untranslated.
     */
    override val payment_intent_data_null: String by lazy { "بيانات PaymentIntentData فارغة" }
    override val expiration_date_past: String by lazy { "تاريخ الانتهاء في الماضي." }

    /**
     * The fields text comes first and the word for required follows, which suits Arabic word
     * order. Whatever list of names the caller joined is inserted as one piece.
     */
    override fun missing_fields(fields: String): String {
        return "$fields مطلوب"
    }

    override fun redundant_fields(fields: String): String {
        return "زائد: $fields"
    }

    /**
     * Worked example: invalid_field(card_number) gives the card_number label, a space and the
     * invalid suffix. That is the exact Arabic message LocalizationTest expects for a card number
     * that fails its check.
     */
    override fun invalid_field(field: String): String {
        return "$field غير صالح"
    }

    override val tokenizing_card_error: String by lazy { "حدث خطأ أثناء ترميز بيانات البطاقة." }
    override val required_public_api_key_get_methods: String by lazy { "publicApiKey على نسخة PeldaLio مطلوب للحصول على الطرق!" }
    override val required_public_api_key_generate_token: String by lazy { "publicApiKey على نسخة PeldaLio مطلوب لإنشاء رمز!" }
    override val get_methods_not_allowed_for_payout: String by lazy { "getMethods غير مسموح به لعمليات الصرف!" }
    override val required_currency_get_methods: String by lazy { "العملة على نسخة PeldaLio مطلوبة للحصول على الطرق!" }
}
