/*
 * Implements Platform for Android, turning android.os.Build fields into a short name and a long
 * description string.
 */
package com.peldalio.shared

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
    /**
     * Built once at construction; the SDK level appears in both strings.
     */
    override val deviceInfo: String =
        "Android Device Info, SDK: ${Build.VERSION.SDK_INT}, Model: ${Build.MODEL}, Manufacturer: ${Build.MANUFACTURER}, Brand: ${Build.BRAND}, Product: ${Build.PRODUCT}, Device: ${Build.DEVICE}, Hardware: ${Build.HARDWARE}, Board: ${Build.BOARD}, Bootloader: ${Build.BOOTLOADER}, Host: ${Build.HOST}, ID: ${Build.ID}, Tags: ${Build.TAGS}, Type: ${Build.TYPE}, User: ${Build.USER}, Fingerprint: ${Build.FINGERPRINT}"
}
