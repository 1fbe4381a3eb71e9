/*
 * Reads the current year and a one-based month from a Calendar in the default time zone.
 */
package com.peldalio.shared.securevault.utils

import java.util.Calendar

fun getCurrentYear(): Int {
    val calendar = Calendar.getInstance()
    return calendar.get(Calendar.YEAR)
}

fun getCurrentMonth(): Int {
    val calendar = Calendar.getInstance()
    return calendar.get(Calendar.MONTH) + 1 // Month is zero-based in Calendar
}
