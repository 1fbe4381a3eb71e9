/*
 * Validates a card number in order: digits only, then 13 to 19 characters, then a Luhn checksum.
 * The checksum step is linked only if the shared form configuration enables it when the instance
 * is built. The first failing step throws.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.di.PeldaLioStore

class CreditCardValidator : Validator {
    private val validator: Validator

    init {
        val lengthValidator = LengthValidator(validLengthRange = 13..19)
        val numericValidator = NumericValidator()
        val luhnValidator = LuhnValidator()
        numericValidator.setNextValidator(lengthValidator)
        if (PeldaLioStore.cardFormConfiguration.enableCardNumberValidation)
            lengthValidator.setNextValidator(luhnValidator)

        validator = numericValidator
    }

    override fun validate(text: String):Boolean {
        return validator.validate(text)
    }
}
