package com.peldalio.shared.securevault.formatters

/**
 * Runs card number input through NumericFormat, then LimitFormat(19), then CardFormat, so the cut
 * to 19 characters happens before CardFormat sees the text.
 */
internal class CardNumberFormatter : TextFormatter {

    private val formatter: TextFormatter = NumericFormat().apply {
        setNextFormatter(LimitFormat(19).apply {
            setNextFormatter(CardFormat())
        })
    }

    override fun format(text: String): String {
        return formatter.format(text)
    }

    override fun removeFormat(text: String): String {
        return formatter.removeFormat(text)
    }
}
