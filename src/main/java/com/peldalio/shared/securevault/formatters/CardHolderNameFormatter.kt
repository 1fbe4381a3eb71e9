package com.peldalio.shared.securevault.formatters

/**
 * Sends cardholder names, both ways, through a single AlphabetOnlyFormat, with no length limit or
 * further links.
 */
internal class CardHolderNameFormatter : TextFormatter {

    private val formatter: TextFormatter = AlphabetOnlyFormat()

    override fun format(text: String): String {
        return formatter.format(text)
    }

    override fun removeFormat(text: String): String {
        return formatter.removeFormat(text)
    }
}
