package com.peldalio.shared.domain.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CommonFlow<T>(private val origin: Flow<T>) : Flow<T> by origin {

    fun collectCommon(
        coroutineScope: CoroutineScope? = null,
        callback: (T) -> Unit
    ): Job {
        // Collects on the given scope, or on a fresh Dispatchers.Main scope; the callback runs
        // once per emitted value, and the returned job cancels the collection.
        return onEach { callback(it) }
            .launchIn(coroutineScope ?: CoroutineScope(Dispatchers.Main))
    }
}
