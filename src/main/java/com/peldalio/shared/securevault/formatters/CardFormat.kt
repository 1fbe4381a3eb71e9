package com.peldalio.shared.securevault.formatters

internal class CardFormat : BaseFormat() {
    override fun format(text: String): String {
        // Groups of 4,4,4,4,3 hold 19 characters; any beyond are dropped.
        val pattern = "#### #### #### #### ###"
        val formatted = StringBuilder()
        var textIndex = 0

        for (patternChar in pattern) {
            if (patternChar == '#' && textIndex < text.length) {
                formatted.append(text[textIndex++])
            } else if (patternChar != '#' && textIndex < text.length) {
                formatted.append(patternChar)
            }
        }
        return nextFormatter?.format(formatted.toString()) ?: formatted.toString()
    }

    override fun removeFormat(text: String): String {
        val removeFormat = text.replace(" ", "").replace("-", "").replace("/", "")
        return nextFormatter?.removeFormat(removeFormat) ?: removeFormat
    }
}
