/*
 * Checks a number with the Luhn checksum and passes it on along the chain. Inputs containing any
 * of a fixed set of listed numbers skip the checksum. Failures throw rather than return false.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class LuhnValidator : BaseValidator() {
    /**
     * containsMatchIn matches anywhere in the text, so a longer input that merely contains one of
     * these sequences also skips the checksum.
     */
    private val testCardsRegex = Regex("1111000000000000|0000111111111111|0000222222222222|4242424242424242")
    override fun validate(text: String):Boolean {
        DefaultLogManager.info("Performing Luhn validation")
        if (text.trim().isEmpty()) {
            val errorMessage = LocalizationManager.getStrings().input_empty
            DefaultLogManager.error(errorMessage)
            throw ValidationException.EmptyValueException(errorMessage)
        }

        // Skip the Luhn check if the input contains a test card number
        if (testCardsRegex.containsMatchIn(text)) {
            DefaultLogManager.info("Bypassing Luhn validation for test card number.")
            return super.validate(text)
        }

        var sum = 0
        var alternate = false

        // Walks the digits from the right. Every second digit is replaced by the digit sum of its
        // double, which the lookup table below gives directly: for example, 7 doubles to 14 and
        // maps to 5.
        for (i in text.indices.reversed()) {
            // digitToInt throws on a non-digit character. In the card number chain the numeric
            // check runs first, so only digits arrive here.
            var n = text[i].digitToInt()
            if (alternate) {
                n = (listOf(0, 2, 4, 6, 8, 1, 3, 5, 7, 9))[n]
            }
            sum += n
            alternate = !alternate
        }

        // For "18", the 8 is added as is and the 1 in the doubled position becomes 2, so the sum
        // is 10 and the input passes. "19" sums to 11 and throws LuhnException.
        return if (sum % 10 == 0) {
            DefaultLogManager.info("Validation successful: The input text passes the Luhn check.")
            super.validate(text)
        } else {
            val errorMessage = "The input text does not pass the Luhn check."
            DefaultLogManager.error(errorMessage)
            throw ValidationException.LuhnException(LocalizationManager.getStrings().input_luhn_fail)
        }
    }
}
