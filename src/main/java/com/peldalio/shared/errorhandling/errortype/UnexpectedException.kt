package com.peldalio.shared.errorhandling.errortype

import com.peldalio.shared.errorhandling.AppException

/**
 * A failure with no mapping of its own; the message and the original throwable reach AppException.
 */
class UnexpectedException(errorCode: Int, errorMessage: String, throwable: Throwable) :
    AppException(listOf(errorMessage), throwable = throwable)
