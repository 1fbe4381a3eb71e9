/*
 * Runs a block and rethrows any failure as MHThrowable, though cancellations pass through
 * unchanged.
 */
@file:JvmName("ErrorMapperKt")

package com.peldalio.shared.errorhandling

internal inline fun <T> executeCatching(block: () -> T): T {
    return try {
        block()
    } catch (e: Throwable) {
        throw ErrorMapper.mapThrowable(e)
    }
}
