/*
 * Exposes a factory that returns a new AndroidPlatform on every call.
 */
@file:JvmName("PlatformKt")

package com.peldalio.shared

fun getPlatform(): Platform = AndroidPlatform()
