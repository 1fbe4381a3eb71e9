/*
 * Carries a payment form's card, billing and shipping fields as string maps, plus vault data,
 * serialized under snake_case keys and parcelable for passing between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.vault.VaultData
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to empty, so decoding tolerates missing sections.
 */
@Serializable
@Parcelize
internal data class NativeFormRequest(
    @SerialName("card_fields")
    val cardFields : Map<String, String> = mapOf(),
    @SerialName("billing_fields")
    val billingData : Map<String, String> = mapOf(),
    @SerialName("shipping_fields")
    val shippingFields : Map<String, String> = mapOf(),
    @SerialName("card_embed")
    val vaultData : VaultData = VaultData()
):Parcelable
