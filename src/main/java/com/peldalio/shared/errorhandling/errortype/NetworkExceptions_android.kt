/*
 * Treats a throwable as a network failure only when it is an unknown-host error or a socket
 * timeout, including their subclasses.
 */
package com.peldalio.shared.errorhandling.errortype

import java.net.SocketTimeoutException
import java.net.UnknownHostException

fun Throwable.isNetworkException(): Boolean {
    return this is UnknownHostException || this is SocketTimeoutException
}
