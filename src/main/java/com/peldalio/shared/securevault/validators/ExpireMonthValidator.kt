/*
 * Validates a two-digit expiry month through digit, exact-length and value checks. "07" passes,
 * "7" fails on length, and "13" or "00" fail on range.
 */
package com.peldalio.shared.securevault.validators

class ExpireMonthValidator : Validator {
    private val validator: Validator

    init {
        val lengthValidator = LengthValidator(validLengthRange = 2..2)
        val numericValidator = NumericValidator()
        val valueValidator = RangeValueValidator(1..12)
        numericValidator.setNextValidator(lengthValidator)
        lengthValidator.setNextValidator(valueValidator)

        validator = numericValidator
    }

    override fun validate(text: String):Boolean {
        return validator.validate(text)
    }
}
