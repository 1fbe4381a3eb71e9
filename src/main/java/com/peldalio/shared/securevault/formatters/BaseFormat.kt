/*
 * Base link of a formatter chain: each link holds an optional successor, and by default format and
 * removeFormat forward to it, or return the text unchanged at the chain's end.
 */
package com.peldalio.shared.securevault.formatters

open class BaseFormat : TextFormatter {
    private var next: TextFormatter? = null

    val nextFormatter: TextFormatter?
        get() = next

    /**
     * Replaces any earlier successor; chains are built by nesting these calls.
     */
    fun setNextFormatter(formatter: TextFormatter) {
        next = formatter
    }

    override fun format(text: String): String {
        return nextFormatter?.let {
            return@let it.format(text)
        } ?: text
    }

    override fun removeFormat(text: String): String {
        return nextFormatter?.let {
            return@let it.removeFormat(text)
        } ?: text
    }
}
