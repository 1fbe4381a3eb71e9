/*
 * Checks a card security code by chaining a digits-only check into a length check over the range
 * given at construction. The first failing step throws rather than returning false.
 */
package com.peldalio.shared.securevault.validators

class CVVValidator(cvvLength: ClosedRange<Int>) : Validator {
    private val validator: Validator

    init {
        val lengthValidator = LengthValidator(validLengthRange = cvvLength)
        val numericValidator = NumericValidator()
        numericValidator.setNextValidator(lengthValidator)
        validator = numericValidator
    }

    override fun validate(text: String):Boolean {
        return validator.validate(text)
    }
}
