package com.peldalio.shared.errorhandling

import com.peldalio.shared.localization.LocalizationManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * Messages the mapper falls back to, in the current language.
 */
internal object ErrorMapperConstants {
    val SOMETHING_WRONG_MESSAGE: String
        get() = LocalizationManager.getStrings().something_wrong
}

object ErrorMapper {
    /**
     * An existing MHThrowable passes through unchanged and a cancellation is thrown on as it is;
     * a null message falls back to toString().
     */
    fun mapThrowable(throwable: Throwable): MHThrowable =
        when (throwable) {
            is MHThrowable -> throwable
            is CancellationException -> throw throwable
            else -> MHThrowable(
                message = throwable.message ?: throwable.toString(),
                type = ErrorType.UNKNOWN,
            )
        }

    /**
     * Always typed NETWORK; a null errorMessage becomes the generic constant.
     */
    fun mapServerError(
        errorMessage: String?,
        errors: List<ErrorInfo>,
        throwable: Throwable,
    ): MHThrowable =
        MHThrowable(
            message = errorMessage ?: ErrorMapperConstants.SOMETHING_WRONG_MESSAGE,
            errors = errors,
            type = ErrorType.NETWORK,
        )

    /**
     * The caller's message wins over the throwable's own; the type is always UNKNOWN.
     */
    fun mapToMHThrowable(
        throwable: Throwable,
        errorMessage: String?,
    ): MHThrowable =
        MHThrowable(
            message = errorMessage ?: throwable.message ?: throwable.toString(),
            type = ErrorType.UNKNOWN,
        )

    fun mapToMHThrowable(errorMessage: String): MHThrowable =
        MHThrowable(
            message = errorMessage,
            type = ErrorType.UNKNOWN,
        )
}
