package com.peldalio.shared.util

import co.touchlab.kermit.Severity

fun LoggerSeverity.toKermitSeverity(): Severity {
    return when (this) {
        LoggerSeverity.Verbose -> Severity.Verbose
        LoggerSeverity.Debug -> Severity.Debug
        LoggerSeverity.Info -> Severity.Info
        LoggerSeverity.Warn -> Severity.Warn
        LoggerSeverity.Error -> Severity.Error
        LoggerSeverity.Assert -> Severity.Assert
        // Kermit has no "off" level, so None maps to Error; DefaultLogManager itself drops all
        // output when None is set.
        LoggerSeverity.None -> Severity.Error
    }
}
