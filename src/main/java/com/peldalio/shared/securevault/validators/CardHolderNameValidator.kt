/*
 * Validates a card holder name through a chain built once from the shared card form configuration.
 * The chain runs a minimum-length check, then a no-digits check, then one regex check per
 * configured rule. The first failing step throws, and passing every step returns true.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.di.PeldaLioStore

class CardHolderNameValidator: Validator {
    private val validator: Validator

    init {
        // Length counts spaces, so "Al Bo" (5) fails and "Al Bob" (6) passes; an empty name passes
        // only when the form does not require one.
        val lengthValidator = LengthValidator(
            validLengthRange = IntRange(6, Int.MAX_VALUE),
            allowEmpty = !PeldaLioStore.cardFormConfiguration.isCardHolderNameRequired
        )
        val onlyAlphabet = OnlyAlphabetValidator()
        lengthValidator.setNextValidator(onlyAlphabet)

        var lastValidator: BaseValidator = onlyAlphabet

        if (PeldaLioStore.cardFormConfiguration.cardHolderValidations.isNotEmpty())
        {
            PeldaLioStore.cardFormConfiguration.cardHolderValidations.forEach {
                // Each map entry gives the pattern as its value and the error message as its key.
                // A blank or invalid pattern throws IllegalArgumentException during construction.
                val regexValidator = RegexValidator(pattern = it.value, errorMessage = it.key)
                lastValidator.setNextValidator(regexValidator)
                lastValidator = regexValidator
            }
        }
        validator = lengthValidator
    }

    override fun validate(text: String):Boolean {
        return validator.validate(text)
    }
}
