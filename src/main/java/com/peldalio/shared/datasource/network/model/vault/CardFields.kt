package com.peldalio.shared.datasource.network.model.vault

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The card details the vault tokenizes; a field missing from the form stays null.
 */
@Serializable
internal data class CardFields(
    @SerialName("card_holder_name") val name: String? = null,
    @SerialName("card_number") val number: String? = null,
    @SerialName("expiry_month") val expiryMonth: String? = null,
    @SerialName("expiry_year") val expiryYear: String? = null,
    @SerialName("cvv") val cvv: String? = null,
)
