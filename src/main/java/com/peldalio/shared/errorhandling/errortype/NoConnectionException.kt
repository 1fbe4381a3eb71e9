/*
 * Passes its single error message to AppException wrapped as a one-item list.
 */
package com.peldalio.shared.errorhandling.errortype

import com.peldalio.shared.errorhandling.AppException

class NoConnectionException(errorCode: Int, errorMessage: String) :
    AppException(listOf(errorMessage))
