/*
 * Returns the current year's last two digits, with no leading zero.
 */
@file:JvmName("ExpireYearValidatorKt")

package com.peldalio.shared.securevault.validators

import com.peldalio.shared.securevault.utils.getCurrentYear

fun getCurrentYearYY(): Int {
    return getCurrentYear() % 100
}
