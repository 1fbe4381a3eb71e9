package com.peldalio.shared.securevault

/**
 * A reference that does not keep its value alive; get() gives null once the value is collected.
 */
internal typealias Weak<T> = java.lang.ref.WeakReference<T>
