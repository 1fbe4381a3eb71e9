package com.peldalio.shared.securevault.validators

/**
 * Checks a field's unformatted text; the validators return true or throw a ValidationException.
 */
interface Validator {
    fun validate(text: String): Boolean
}
