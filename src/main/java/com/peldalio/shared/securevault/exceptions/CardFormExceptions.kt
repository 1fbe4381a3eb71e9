/*
 * A sealed family of card-form errors, each tagged with the card-validation error type through
 * MHThrowable. The subclasses add nothing beyond their message, so callers tell the cases apart
 * only by class.
 */
package com.peldalio.shared.securevault.exceptions

import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable

sealed class CardFormExceptions(message: String) : MHThrowable(message, type = ErrorType.CARD_VALIDATION) {
    class InvalidFieldException(message: String) : CardFormExceptions(message)
    class MissingFieldTypeException(message: String) : CardFormExceptions(message)
    class RedundantFieldTypeException(message: String) : CardFormExceptions(message)
    class ExpireDateIsInThePast(message: String) : CardFormExceptions(message)
}
