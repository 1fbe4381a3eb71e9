/*
 * Defines the SDK's logging contract and converts its LoggerSeverity levels to Kermit's Severity.
 */
package com.peldalio.shared.util

import co.touchlab.kermit.Severity

/**
 * Logging contract of the SDK; the throwable and tag of each level are optional.
 */
interface LoggerManager {
    fun logDeviceInfo()
    fun setSeverity(severity: LoggerSeverity)
    fun verbose(message: String, throwable: Throwable? = null, tag: String? = null)
    fun debug(message: String, throwable: Throwable? = null, tag: String? = null)
    fun info(message: String, throwable: Throwable? = null, tag: String? = null)
    fun warning(message: String, throwable: Throwable? = null, tag: String? = null)
    fun error(message: String, throwable: Throwable? = null, tag: String? = null)
    fun assert(message: String, throwable: Throwable? = null, tag: String? = null)
}

/**
 * Each level maps to the Kermit level of the same name, except None, which has no Kermit
 * counterpart and becomes Error; Kermit filtering alone would therefore still let errors and
 * assertions through.
 */
fun LoggerSeverity.toKermitSeverity(): Severity {
    return when (this) {
        LoggerSeverity.Verbose -> Severity.Verbose
        LoggerSeverity.Debug -> Severity.Debug
        LoggerSeverity.Info -> Severity.Info
        LoggerSeverity.Warn -> Severity.Warn
        LoggerSeverity.Error -> Severity.Error
        LoggerSeverity.Assert -> Severity.Assert
        LoggerSeverity.None -> Severity.Error
    }
}
