/*
 * Turns failures from Ktor calls and server error payloads into AppException values. mapThrowable
 * inspects a thrown Throwable: Ktor ResponseExceptions are sorted by HTTP status, and everything
 * else becomes an unexpected-error result. mapServerError instead takes fields already parsed from
 * a server error reply and picks the result type by its numeric error code. The class holds no
 * state, so both methods can be called in any order.
 */
package com.peldalio.shared.errorhandling

import com.peldalio.shared.errorhandling.errortype.NoConnectionException
import com.peldalio.shared.errorhandling.errortype.TimeOutException
import com.peldalio.shared.errorhandling.errortype.UnAuthorizedException
import com.peldalio.shared.errorhandling.errortype.UnexpectedException
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode

/**
 * NetworkErrorMapper class to map throwable errors to custom exceptions
 */
class NetworkErrorMapper {
    /**
     * The negative codes tag results built in mapThrowable, while UNAUTHORIZED is compared with
     * the server-supplied code in mapServerError.
     */
    companion object {
        private const val TIME_OUT = -100
        private const val NO_CONNECTION = -101
        private const val UNEXPECTED = -102
        private const val UNAUTHORIZED = 30001
    }

    /**
     * Map throwable to AppException
     * @param throwable
     * @return AppException
     */
    fun mapThrowable(
        throwable: Throwable
    ): AppException {
        // Anything that is not a ResponseException becomes an UnexpectedException, and its
        // message includes the cause.
        return when (throwable) {
            is ResponseException -> {
                // Only the response status decides the branch: 503, 404 and 408 each get their own
                // case, and every other status gets the generic unexpected result.
                when (throwable.response.status) {
                    // A 503 Service Unavailable reply is reported as a lost connection rather than
                    // as a server fault.
                    HttpStatusCode.ServiceUnavailable -> NoConnectionException(
                        errorCode = NO_CONNECTION,
                        errorMessage = "Can't connect to the internet, check your connection and try again"
                    )

                    HttpStatusCode.NotFound -> UnexpectedException(
                        errorCode = UNEXPECTED,
                        errorMessage = "The application has encountered an unknown error " + "${throwable.message} - ${throwable.response}",
                        throwable = throwable
                    )

                    // A 408 reply becomes a timeout tagged with code -100.
                    HttpStatusCode.RequestTimeout -> TimeOutException(
                        errorCode = TIME_OUT,
                        errorMessage = "Looks like the server is taking too long to respond, please try again later  " + "${throwable.message} - ${throwable.response}",
                    )

                    else -> UnexpectedException(
                        errorCode = UNEXPECTED,
                        errorMessage = "The application has encountered an unknown error  " + "${throwable.message} - ${throwable.response}",
                        throwable = throwable
                    )
                }
            }

            else -> UnexpectedException(
                errorCode = UNEXPECTED,
                errorMessage = "The application has encountered an unknown error  " + "${throwable.message} - ${throwable.cause}",
                throwable = throwable
            )
        }
    }

    /**
     * Map server error response to AppException
     * @param errorCode
     * @param errorMessage
     * @param errors
     * @param errorBody
     * @param throwable
     * @return AppException
     */
    fun mapServerError(
        errorCode: Int?,
        errorMessage: String? = null,
        errors: List<String?>? = emptyList(),
        errorBody: String? = null,
        throwable: Throwable
    ): AppException {

        // For example, errorCode 30001 yields an UnAuthorizedException, while 401 or null yields a
        // plain AppException carrying only errors, errorBody and throwable, so errorCode and
        // errorMessage are dropped.
        return when (errorCode) {
            // A null errorMessage falls back to the generic unknown-error text.
            UNAUTHORIZED -> UnAuthorizedException(
                errorCode = errorCode,
                errorMessage = errorMessage
                    ?: "The application has encountered an unknown error",
                throwable = throwable
            )

            else -> AppException(
                errors = errors ?: emptyList(),
                errorBody = errorBody,
                throwable = throwable
            )
        }
    }
}
