/*
 * Holds card form settings, decoded from JSON by kotlinx.serialization and passed between Android
 * components as a Parcelable.
 */
package com.peldalio.shared.securevault.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If a JSON key is missing, its default applies: holder name optional, no holder validations, card
 * number validation on.
 */
@Parcelize
@Serializable
data class CardFormConfiguration(
    @SerialName("isCardHolderNameRequired")
    val isCardHolderNameRequired: Boolean = false,
    @SerialName("cardHolderValidations")
    val cardHolderValidations: Map<String, String> = mapOf(),
    @SerialName("enableCardNumberValidation")
    val enableCardNumberValidation: Boolean = true
) : Parcelable
