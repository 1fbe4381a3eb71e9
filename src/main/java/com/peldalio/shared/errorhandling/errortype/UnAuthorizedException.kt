package com.peldalio.shared.errorhandling.errortype

import com.peldalio.shared.errorhandling.AppException

/**
 * The server refused the caller's credentials; the message and the original throwable reach
 * AppException.
 */
class UnAuthorizedException(errorCode: Int, errorMessage: String, throwable: Throwable) :
    AppException(listOf(errorMessage), throwable = throwable)
