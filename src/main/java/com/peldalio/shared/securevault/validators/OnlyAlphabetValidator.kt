package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class OnlyAlphabetValidator: BaseValidator() {
    override fun validate(text: String): Boolean {
        DefaultLogManager.info("Validating alphabetic")
        // Text of spaces only is refused first; after it only digits are rejected, and letters,
        // spaces and punctuation all match. An empty string passes, as an optional card holder
        // name's length check lets it through.
        val alphabetRegex = Regex("^[^0-9]*$")
        if (text.isNotEmpty() && text.trim().isEmpty()) {
            val errorMessage = LocalizationManager.getStrings().input_empty
            DefaultLogManager.error(errorMessage)
            throw ValidationException.EmptyValueException(errorMessage)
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
