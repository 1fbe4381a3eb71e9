/*
 * Cuts text to its first limit characters, then passes it on; removeFormat is inherited and only
 * forwards.
 */
package com.peldalio.shared.securevault.formatters

internal class LimitFormat(private val limit: Int) : BaseFormat() {
    override fun format(text: String): String {
        val formatted = text.take(limit)
        return nextFormatter?.format(formatted) ?: formatted
    }
}
