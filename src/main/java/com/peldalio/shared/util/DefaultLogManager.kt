/*
 * Implements LoggerManager on top of the Kermit Logger and keeps its own logLevel alongside
 * Kermit's minimum severity, with logLevel starting at Info. Each level method returns early when
 * logLevel is None. Otherwise it prefixes the message with the platform name, falls back to
 * Kermit's default tag when none is given, and passes the result to the matching Kermit call.
 * setSeverity is the only place that changes the level, and it updates both the local field and
 * Kermit.
 */
package com.peldalio.shared.util

import co.touchlab.kermit.Logger
import com.peldalio.shared.getPlatform

object DefaultLogManager : LoggerManager {

    private var logLevel = LoggerSeverity.Info

    override fun logDeviceInfo() {
        if (logLevel == LoggerSeverity.None) return
        info("Device Info: ${getPlatform().deviceInfo}")
    }

    override fun setSeverity(severity: LoggerSeverity) {
        logLevel = severity
        // None maps to Kermit's Error, so Kermit alone would still emit errors; the early return
        // on None in each method is what silences all output.
        Logger.setMinSeverity(severity.toKermitSeverity())
        // These two lines run after the new level is applied, so they are dropped when the level
        // is None, and Kermit filters them out at Warn or above.
        logDeviceInfo()
        info("Log Level Set to $severity")
    }

    override fun verbose(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        // For example, message "ready" on a platform whose name is P becomes "[P] - ready".
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.v(messageString, throwable, tagValue)
    }

    override fun debug(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.d(messageString, throwable, tagValue)
    }

    override fun info(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.i(messageString, throwable, tagValue)
    }

    override fun warning(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.w(messageString, throwable, tagValue)
    }

    override fun error(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.e(messageString, throwable, tagValue)
    }

    override fun assert(message: String, throwable: Throwable?, tag: String?) {
        if (logLevel == LoggerSeverity.None) return
        val messageString = "[${getPlatform().name}] - $message"
        val tagValue = tag ?: Logger.tag
        Logger.a(messageString, throwable, tagValue)
    }
}
