/*
 * Wraps any Flow in a CommonFlow so callers can use collectCommon.
 */
package com.peldalio.shared.domain.util

import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.asCommonFlow(): CommonFlow<T> {
    return CommonFlow(this)
}
