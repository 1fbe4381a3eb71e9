/*
 * Holds data, an MHThrowable error or a loading flag in one immutable value.
 */
package com.peldalio.shared.domain.util

import com.peldalio.shared.errorhandling.MHThrowable

data class DataState<T>(
    val data: T? = null,
    val error: MHThrowable? = null,
    val isLoading: Boolean = false
) {
    /**
     * Each factory sets only one field; data() with no argument gives all defaults.
     */
    companion object {
        fun <T> data(data: T? = null): DataState<T> = DataState(data = data)

        fun <T> error(error: MHThrowable): DataState<T> = DataState(error = error)

        fun <T> loading(): DataState<T> = DataState(isLoading = true)
    }
}
