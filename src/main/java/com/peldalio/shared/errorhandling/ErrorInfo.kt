/*
 * A key and message error pair that is serializable and parcelable.
 */
package com.peldalio.shared.errorhandling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ErrorInfo(val key: String, val message: String) : Parcelable
