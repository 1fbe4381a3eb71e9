package com.peldalio.shared.securevault.formatters

/**
 * Chains NumericFormat and LimitFormat(2), keeping the first two characters, not the last: a
 * four-character input such as "1234" becomes "12".
 */
internal class ExpireYearFormatter : TextFormatter {

    private val formatter: TextFormatter = NumericFormat().apply {
        setNextFormatter(LimitFormat(2))
    }

    override fun format(text: String): String {
        return formatter.format(text)
    }

    override fun removeFormat(text: String): String {
        return formatter.removeFormat(text)
    }
}
