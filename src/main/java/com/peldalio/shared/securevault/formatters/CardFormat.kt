/*
 * Lays the input's characters into the slots of a pattern, adding the pattern's other characters
 * as separators, and strips spaces, dashes and slashes back out. Each result then passes through
 * the next formatter in the chain when one is set.
 */
package com.peldalio.shared.securevault.formatters

import com.peldalio.shared.util.Constants

internal class CardFormat : BaseFormat() {
    override fun format(text: String): String {
        // Groups of 4,4,4,4,3 hold 19 characters; any beyond are dropped.
        val pattern = Constants.CARD_NUMBER_FORMAT
        val formatted = StringBuilder()
        var textIndex = 0

        for (patternChar in pattern) {
            // Separators are added only while input remains, so the output never ends with a
            // separator.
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
