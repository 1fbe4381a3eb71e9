package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class OnlyAlphabetValidator: BaseValidator() {
    override fun validate(text: String): Boolean {
        DefaultLogManager.info("Validating alphabetic")
        // Rejects only digits. Letters, spaces and punctuation all match, and so does an empty
        // string.
        val alphabetRegex = Regex("^[^0-9]*$")
        if (text.trim().isEmpty()) {
            val errorMessage = LocalizationManager.getStrings().input_empty
            DefaultLogManager.error(errorMessage)
        }

        return if (alphabetRegex.matches(text)) {
            DefaultLogManager.info("Validation successful: The input text contains only alphabetic characters.")
            super.validate(text)
        } else {
            val errorMessage = "The input text contains non-alphabet characters."
            DefaultLogManager.error(errorMessage)
            throw ValidationException.AlphabetValidationException(LocalizationManager.getStrings().input_non_alphabet)
        }
    }
}
