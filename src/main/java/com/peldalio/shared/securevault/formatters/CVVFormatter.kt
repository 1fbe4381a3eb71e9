/*
 * Formats CVV input through NumericFormat, then LimitFormat at the range's upper bound, so a 3..4
 * range keeps at most four characters.
 */
package com.peldalio.shared.securevault.formatters

internal class CVVFormatter(cvvLength: ClosedRange<Int>) : TextFormatter {

    private val formatter: TextFormatter = NumericFormat().apply {
        setNextFormatter(LimitFormat(cvvLength.endInclusive))
    }

    override fun format(text: String): String {
        return formatter.format(text)
    }

    override fun removeFormat(text: String): String {
        return formatter.removeFormat(text)
    }
}
