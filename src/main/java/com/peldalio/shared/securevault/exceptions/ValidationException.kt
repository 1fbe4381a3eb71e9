/*
 * A sealed set of validator failures sharing the card-validation error type, with each subclass
 * passing its message up. FormValidator shows a CustomRegexValidationException's own message to
 * the user, while any other throwable gets the generic invalid-field text.
 */
package com.peldalio.shared.securevault.exceptions

import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable

sealed class ValidationException(message: String) :
    MHThrowable(message, type = ErrorType.CARD_VALIDATION) {

    class RangeValueValidationException(message: String) : ValidationException(message)
    class AlphabetValidationException(message: String) : ValidationException(message)
    class NumericValidationException(message: String) : ValidationException(message)
    class LuhnException(message: String) : ValidationException(message)
    class LengthException(message: String) : ValidationException(message)
    class EmptyValueException(message: String) : ValidationException(message)
    class CustomRegexValidationException(message: String) : ValidationException(message)
}
