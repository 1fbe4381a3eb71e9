/*
 * Normalizes the start of a month entry with three ordered regex rewrites, then passes the text
 * on.
 */
package com.peldalio.shared.securevault.formatters

internal class ZeroLeadingFormat : BaseFormat() {
    override fun format(text: String): String {
        var formatted = text

        // Pad single-digit months 2-9 with a leading zero and clamp 13-19
        formatted = Regex("^([2-9])").replace(formatted, "0$1")
        // Replaces the first two characters only, so "15" becomes "01" and "150" becomes "010".
        formatted = Regex("^1[3-9]").replace(formatted, "01")
        // Collapses a leading "00" to "0", so "00" becomes "0" and "007" becomes "07".
        formatted = Regex("^00").replace(formatted, "0")

        return nextFormatter?.format(formatted) ?: formatted
    }
}
