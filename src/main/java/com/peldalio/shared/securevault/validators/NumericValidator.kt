/*
 * Rejects empty or whitespace-only input with EmptyValueException, then requires every character
 * to be a digit before passing the text to the next validator.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class NumericValidator : BaseValidator() {

    override fun validate(text: String):Boolean {
        DefaultLogManager.info("Validating numeric value")
        // This runs first in the card number, security code and expiry chains, so empty input is
        // reported as empty rather than as a length error.
        if (text.trim().isEmpty()) {
            val errorMessage = LocalizationManager.getStrings().input_empty
            DefaultLogManager.error(errorMessage)
            throw ValidationException.EmptyValueException(errorMessage)
        }

        // isDigit accepts any Unicode decimal digit, not only 0-9. The text is not trimmed here,
        // so a leading or trailing space fails this check.
        if (text.all { it.isDigit() }) {
            DefaultLogManager.info("Validation successful: The input text is purely numeric.")
            return super.validate(text)
        } else {
            val errorMessage = "The input text contains non-numeric characters."
            DefaultLogManager.error(errorMessage)
            throw ValidationException.NumericValidationException(LocalizationManager.getStrings().input_non_numeric)
        }
    }
}
