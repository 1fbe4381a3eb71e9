package com.peldalio.shared.securevault.formatters

/**
 * Keeps digits only, both ways, before the next formatter runs.
 */
internal class NumericFormat : BaseFormat() {
    override fun format(text: String): String = super.format(text.filter { it.isDigit() })

    override fun removeFormat(text: String): String = super.removeFormat(text.filter { it.isDigit() })
}
