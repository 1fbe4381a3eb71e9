package com.peldalio.shared.securevault.validators

/**
 * Link in a chain of validators. Shown subclasses throw on failure, so the chain as a whole either
 * returns true or throws.
 */
open class BaseValidator: Validator {
    private var nextValidator: Validator? = null

    /**
     * Holds one successor only; a second call replaces the first.
     */
    fun setNextValidator(validator: Validator) {
        nextValidator = validator
    }

    override fun validate(text: String):Boolean {
        return if (nextValidator != null) {
            nextValidator!!.validate(text)  // Propagate to the next validator
        } else {
            true  // If there are no more validators, validation passes
        }
    }
}
