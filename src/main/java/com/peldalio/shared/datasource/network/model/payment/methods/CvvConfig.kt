/*
 * Holds a payment method's CVV setting, read from JSON and passed between Android components as a
 * Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * digitsCount becomes 0 when the JSON has no digits_count key, but stays null if the key is
 * present with null.
 */
@Serializable
@Parcelize
data class CvvConfig(
    @SerialName("digits_count")
    val digitsCount: Int? = 0
) : Parcelable
