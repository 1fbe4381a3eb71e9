package com.peldalio.shared.securevault.formatters

/**
 * Drops the digits 0-9, both ways, the characters OnlyAlphabetValidator refuses.
 */
internal class AlphabetOnlyFormat : BaseFormat() {
    override fun format(text: String): String = super.format(text.filterNot { it in '0'..'9' })

    override fun removeFormat(text: String): String = super.removeFormat(text.filterNot { it in '0'..'9' })
}
