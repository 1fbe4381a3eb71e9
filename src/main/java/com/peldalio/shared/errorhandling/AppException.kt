package com.peldalio.shared.errorhandling

/**
 * Custom app exception model
 */
open class AppException(
    val errors: List<String?> = emptyList(),
    val errorBody: String? = null,
    val throwable: Throwable? = null
) : Throwable(errorBody)
