/*
 * Identifies a card brand from a card number and supplies the brand-dependent behaviour for the
 * secure form fields. fromCardNumber tries each constant's defaultRegex in declaration order and
 * falls back to UNKNOWN. The chosen constant then picks a validator and a formatter for each
 * FieldType, and only the CVV pair varies by brand, through cvvLength. getCardBrand turns the
 * constant into the network CardBrand model along with a brand image address. Constants serialize
 * under their lowercase SerialName values and can be written to a Parcel.
 */
package com.peldalio.shared.securevault.models

import android.os.Parcel
import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.vault.Brand
import com.peldalio.shared.datasource.network.model.vault.CardBrand
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.formatters.CVVFormatter
import com.peldalio.shared.securevault.formatters.CardHolderNameFormatter
import com.peldalio.shared.securevault.formatters.CardNumberFormatter
import com.peldalio.shared.securevault.formatters.ExpireMonthFormatter
import com.peldalio.shared.securevault.formatters.ExpireYearFormatter
import com.peldalio.shared.securevault.formatters.TextFormatter
import com.peldalio.shared.securevault.validators.CVVValidator
import com.peldalio.shared.securevault.validators.CardHolderNameValidator
import com.peldalio.shared.securevault.validators.CreditCardValidator
import com.peldalio.shared.securevault.validators.ExpireMonthValidator
import com.peldalio.shared.securevault.validators.ExpireYearValidator
import com.peldalio.shared.securevault.validators.Validator
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
internal enum class CardBrandInternal(
    private val brandName: String,
) : Parcelable {
    /**
     * Declaration order is the lookup order in fromCardNumber, and the first match wins. For
     * example, "446404…" fits both MADA's list and VISA's "^4" pattern, so it resolves to MADA.
     */
    @SerialName("mada")
    MADA("Mada"),

    @SerialName("visa")
    VISA("Visa"),

    @SerialName("mastercard")
    MASTERCARD("Mastercard"),

    @SerialName("amex")
    AMEX("Amex"),

    @SerialName("troy")
    TROY("Troy"),

    @SerialName("unknown")
    UNKNOWN("Unknown"),
    ;

    /**
     * fromCardNumber tests these patterns with Regex.matches, which needs the whole string to
     * match. Since every pattern allows only digits, spaces or separators must be stripped before
     * lookup.
     */
    internal fun defaultRegex(): String {
        return when (this) {
            MADA -> "^(446404|440795|440647|421141|474491|588845|968208|457997|457865|468540|468541|468542|468543|417633|446393|636120|968201|410621|409201|403024|458456|462220|968205|455708|484783|588848|455036|968203|486094|486095|486096|504300|440533|489318|489319|445564|968211|410685|406996|432328|428671|428672|428673|968206|446672|543357|434107|407197|407395|42689700|412565|604906|521076|588850|968202|529415|535825|543085|524130|554180|549760|968209|524514|529741|537767|535989|536023|513213|520058|558563|605141|968204|422817|422818|422819|410834|428331|483010|483011|483012|589206|968207|406136|419593|439954|407520|530060|531196|420132|242030|22402030|442463)\\d*$"
            TROY -> "^(979206|979208|979207|650161|650173|979213|979226|979227|979228|654997|366579|365771|365772|365773|979240|979232|979220|979225|979202|979203|979214|979224|979242|979216|979219|979277|979211|979236|979205|979212|979210|979244|979204|979233|650082|650083|979209|650052|658765|658784|979217|979280|650268|650273|650274|979223|979239|979235|979248|979231|979218|979230|979215|657366|657998|979241|979221|654765|979279|979286|979229|979267|979238|650170|979255|979254|979253|979252|979251|979250|979249|979247|979246|979245|979243|979237|979234|979222)\\d*$"

            MASTERCARD -> "^(5[1-5]|2(2[2-9]|[3-6][0-9]|7[0-1]))\\d*"
            VISA -> "^4\\d*$"
            AMEX -> "^(34|37)\\d*$"
            // Matches any digit string, including the empty one, so it must stay last in
            // declaration order or it would claim every number.
            UNKNOWN -> "^\\d*$"
        }
    }

    /**
     * Length for Card Verification Value.
     */
    internal fun cvvLength(): ClosedRange<Int> {
        return when (this) {
            // Amex codes are exactly four digits, and every other brand, UNKNOWN included, gets
            // exactly three. The range is passed to CVVValidator and CVVFormatter below.
            AMEX -> IntRange(4, 4)
            else -> IntRange(3, 3)
        }
    }

    internal fun defaultName(): String {
        return this.brandName
    }

    /**
     * A null prefix becomes an empty string. Each constant maps to the Brand of the same name, and
     * only UNKNOWN reaches the else branch.
     */
    fun getCardBrand(first6Digits: String?): CardBrand {
        return when (this) {
            MADA -> CardBrand(Brand.MADA, first6Digits ?: "", getCardBrandUrl())
            TROY -> CardBrand(Brand.TROY, first6Digits ?: "", getCardBrandUrl())
            MASTERCARD -> CardBrand(Brand.MASTERCARD, first6Digits ?: "", getCardBrandUrl())
            VISA -> CardBrand(Brand.VISA, first6Digits ?: "", getCardBrandUrl())
            AMEX -> CardBrand(Brand.AMEX, first6Digits ?: "", getCardBrandUrl())
            else -> CardBrand(Brand.UNKNOWN, first6Digits ?: "", getCardBrandUrl())
        }
    }

    /**
     * Builds a new validator on every call, and only the CVV validator depends on the brand. The
     * when has no else branch, so a new FieldType value will not compile until it gets a branch
     * here and in formatter.
     */
    internal fun validator(fieldType: FieldType): Validator {
        return when (fieldType) {
            FieldType.CARD_NUMBER -> CreditCardValidator()
            FieldType.EXPIRE_MONTH -> ExpireMonthValidator()
            FieldType.EXPIRE_YEAR -> ExpireYearValidator()
            FieldType.CVV -> CVVValidator(cvvLength())
            FieldType.CARD_HOLDER_NAME -> CardHolderNameValidator()
        }
    }

    /**
     * Mirrors validator with the same field mapping, sizes the CVV formatter by cvvLength and
     * returns a fresh instance on each call.
     */
    internal fun formatter(fieldType: FieldType): TextFormatter {
        return when (fieldType) {
            FieldType.CARD_NUMBER -> CardNumberFormatter()
            FieldType.EXPIRE_MONTH -> ExpireMonthFormatter()
            FieldType.EXPIRE_YEAR -> ExpireYearFormatter()
            FieldType.CVV -> CVVFormatter(cvvLength())
            FieldType.CARD_HOLDER_NAME -> CardHolderNameFormatter()
        }
    }

    /**
     * Hosted SVG image for each brand; UNKNOWN falls to the else branch and gets a generic card
     * image.
     */
    private fun getCardBrandUrl(): String =
        when (this) {
            MADA -> "https://vault-form.cardvendor.example/images/Mada.svg"
            TROY -> "https://vault-form.cardvendor.example/images/Troy.svg"
            MASTERCARD -> "https://vault-form.cardvendor.example/images/MasterCard.svg"
            VISA -> "https://vault-form.cardvendor.example/images/Visa.svg"
            AMEX -> "https://vault-form.cardvendor.example/images/Amex.svg"
            else -> "https://vault-form.cardvendor.example/images/UnknownCard.svg"
        }

    companion object {
        internal fun fromCardNumber(cardNumber: String): CardBrandInternal {
            // An empty string matches UNKNOWN's pattern, and a string with any non-digit matches
            // nothing, so the elvis returns UNKNOWN. The result is never null.
            return entries.find { it.defaultRegex().toRegex().matches(cardNumber) } ?: UNKNOWN
        }
    }
}
