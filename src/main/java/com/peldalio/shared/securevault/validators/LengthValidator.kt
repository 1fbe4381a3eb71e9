/*
 * Checks that the input length falls inside a closed range, optionally letting an empty string
 * through, and hands passing input to the next validator in the chain.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class LengthValidator(
    private val validLengthRange: ClosedRange<Int>,
    private val allowEmpty: Boolean = false,
) : BaseValidator() {

    /**
     * When allowEmpty is set, an empty string passes whatever the range is. Otherwise every
     * character, spaces included, counts toward the length, so with 13..19 a 12-character input
     * throws LengthException.
     */
    override fun validate(text: String):Boolean {
        DefaultLogManager.info("Validating length")
        // Allow empty input if `allowEmpty` is true
        if ((allowEmpty && text.isEmpty()) || text.length in validLengthRange) {
            DefaultLogManager.info("Validation successful: The length of the input text (${text.length}) is valid.")
            return super.validate(text)
        } else{
            // The range appears in the message through its toString, which for an IntRange reads
            // like 13..19.
            val exceptionMessage = LocalizationManager.getStrings().input_length_error(
                text.length.toString(),
                validLengthRange.toString()
            )

            DefaultLogManager.error(exceptionMessage)
            throw ValidationException.LengthException(exceptionMessage)
        }
    }
}
