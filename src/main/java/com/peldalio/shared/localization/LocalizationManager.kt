/*
 * Holds the process-wide current locale and its Strings; updateLocale replaces both together, and
 * init loads English so getStrings works before any update.
 */
package com.peldalio.shared.localization

object LocalizationManager {
    private var currentLocale = Locale.En
    private lateinit var currentStrings: Strings

    init {
        updateLocale(currentLocale)
    }

    fun updateLocale(locale: Locale) {
        currentLocale = locale
        currentStrings = Locale.localizedStrings(locale)
    }

    fun getStrings(): Strings = currentStrings

    fun getLocale(): Locale = currentLocale

}
