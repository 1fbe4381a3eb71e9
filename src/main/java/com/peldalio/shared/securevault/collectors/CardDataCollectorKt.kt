@file:JvmName("CardDataCollectorKt")

package com.peldalio.shared.securevault.collectors

/**
 * Only the ten Arabic-Indic digits are replaced; other characters pass through, so "١٢/٢٥" becomes
 * "12/25".
 */
fun String.convertArabicNumbersToEnglish(): String {
    // Map of Arabic numbers to English numbers
    val arabicToEnglishMap = mapOf(
        '٠' to '0',
        '١' to '1',
        '٢' to '2',
        '٣' to '3',
        '٤' to '4',
        '٥' to '5',
        '٦' to '6',
        '٧' to '7',
        '٨' to '8',
        '٩' to '9'
    )

    // Use the Map to translate numbers
    return this.map { char ->
        arabicToEnglishMap[char] ?: char
    }.joinToString("")
}
