package com.peldalio.shared.securevault.validators

import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.util.DefaultLogManager

/**
 * A custom validator that uses a regular expression to validate input.
 *
 * @param pattern The regular expression pattern used for validation.
 * @param errorMessage The error message to throw if the input does not match the pattern.
 * @param options A set of flags to modify the behavior of the pattern (e.g., case-insensitive).
 * @throws [ValidationException.CustomRegexValidationException] if the input does not match the pattern.
 */
class RegexValidator(
    pattern: String,
    private val errorMessage: String,
    options: Set<RegexOption> = emptySet(),
) : BaseValidator() {

    // Blank or invalid patterns are rejected with an IllegalArgumentException.
    private val regex: Regex = try {
        // This check sits inside the try, so a blank pattern is also rethrown as "Invalid regex
        // pattern" with this exception as the cause.
        if (pattern.isBlank()) throw IllegalArgumentException("Regex pattern cannot be empty.")
        Regex(pattern, options)
    } catch (e: Exception) {
        // Log the error and re-throw it as an IllegalArgumentException.
        DefaultLogManager.error("Invalid regex pattern '$pattern': ${e.message}")
        throw IllegalArgumentException("Invalid regex pattern", e)
    }

    override fun validate(text: String):Boolean {
        DefaultLogManager.info("Running regex validation")

        // matches requires the whole text to match, not a substring. Empty text is tested like any
        // other text.
        return if (regex.matches(text)) {
            DefaultLogManager.info("Regex validation passed.")
            super.validate(text) // Continue with the next validator, if any.
        } else {
            DefaultLogManager.error("Regex validation failed. Pattern='${regex}'")
            // The configured message is thrown as given, with no localization.
            throw ValidationException.CustomRegexValidationException(errorMessage)
        }
    }
}
