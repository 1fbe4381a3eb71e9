/*
 * Lists the SDK log levels from most to least verbose, with None meaning no output.
 */
package com.peldalio.shared.util

enum class LoggerSeverity {
    Verbose,
    Debug,
    Info,
    Warn,
    Error,
    Assert,
    None
}
