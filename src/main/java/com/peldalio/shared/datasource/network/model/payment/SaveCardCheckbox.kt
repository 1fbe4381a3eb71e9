/*
 * Holds the show and mandatory flags of a save-card checkbox, and each flag stays null when the
 * payload omits it.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class SaveCardCheckbox(
    @SerialName("mandatory")
    val mandatory: Boolean? = null,
    @SerialName("show")
    val show: Boolean? = null,
) : Parcelable
