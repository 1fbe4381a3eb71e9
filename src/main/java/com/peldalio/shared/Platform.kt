/*
 * Declares the two descriptive strings each platform implementation must expose.
 */
package com.peldalio.shared

interface Platform {
    val name: String
    val deviceInfo: String
}
