/*
 * Validates a two-digit expiry year through digit, exact-length and minimum-value checks. The
 * lower bound is the current year's last two digits, read once when the instance is built, so a
 * smaller two-digit year throws.
 */
package com.peldalio.shared.securevault.validators

class ExpireYearValidator : Validator {
    private val validator: Validator

    init {
        val lengthValidator = LengthValidator(validLengthRange = 2..2)
        val numericValidator = NumericValidator()
        val valueValidator = RangeValueValidator(getCurrentYearYY()..Int.MAX_VALUE)
        numericValidator.setNextValidator(lengthValidator)
        lengthValidator.setNextValidator(valueValidator)

        validator = numericValidator
    }

    override fun validate(text: String):Boolean {
        return validator.validate(text)
    }
}
