/*
 * Parses the input as an Int and requires it to lie within a closed range, passing it to the next
 * validator when it does.
 */
package com.peldalio.shared.securevault.validators

import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

class RangeValueValidator<R : ClosedRange<Int>>(
    private val range: R,
) : BaseValidator() {
    override fun validate(text: String):Boolean {
        DefaultLogManager.info("Validating range value")
        if (text.trim().isEmpty()) {
            val errorMessage = LocalizationManager.getStrings().input_empty
            DefaultLogManager.error(errorMessage)
            throw ValidationException.EmptyValueException(errorMessage)
        }

        // toIntOrNull gives null for text that is not a plain integer or that overflows Int, and
        // null goes to the failure branch.
        val value = text.toIntOrNull()

        // With 1..12, "12" passes and "13" throws RangeValueValidationException. "09" parses to 9,
        // so leading zeros are accepted.
        if (value != null && value in range) {
            DefaultLogManager.info("Validation successful: The value of the input ($value) is within the allowed range: $range.")
            return super.validate(text)
        } else {
            val errorMessage = "The value of the input ($value) is outside the allowed range: $range."
            DefaultLogManager.error(errorMessage)
            throw ValidationException.RangeValueValidationException(
                LocalizationManager.getStrings().input_range_error(
                    value.toString(),
                    range.toString()
                )
            )
        }
    }
}
