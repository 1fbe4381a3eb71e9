package com.peldalio.shared.securevault.formatters

/**
 * Chains NumericFormat, ZeroLeadingFormat and LimitFormat(2), so the cut to two characters comes
 * after padding or clamping: "5" becomes "05" and "14" becomes "01".
 */
internal class ExpireMonthFormatter : TextFormatter {

    private val formatter: TextFormatter = NumericFormat().apply {
        setNextFormatter(ZeroLeadingFormat().apply {
            setNextFormatter(LimitFormat(2))
        })
    }

    override fun format(text: String): String {
        return formatter.format(text)
    }

    override fun removeFormat(text: String): String {
        return formatter.removeFormat(text)
    }
}
