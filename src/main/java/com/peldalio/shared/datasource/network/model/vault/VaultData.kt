/*
 * Models a card record, with masked digits, scheme, holder, expiry, tokens, CVV and flags, as one
 * value that kotlinx.serialization maps to snake_case JSON keys and that Parcelize lets Android
 * pass as a Parcelable. Every property is nullable and defaults to null, so any subset of keys
 * decodes.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With EncodeDefault NEVER, a property still equal to its null default is dropped from encoded
 * JSON rather than written as null. For example, VaultData(cardToken = "t", saveCard = true)
 * encodes to just card_token and save_card, whatever the Json instance's encodeDefaults setting.
 */
@Serializable
@Parcelize
data class VaultData(
    @SerialName("first_six_digits")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val firstSixDigits: String? = null,

    @SerialName("first_eight_digits")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val firstEightDigits: String? = null,

    @SerialName("last_four_digits")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val lastFourDigits: String? = null,

    @SerialName("card_scheme")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val cardScheme: String? = null,

    @SerialName("card_holder_name")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val cardHolderName: String? = null,

    @SerialName("expiry_year")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val expiryYear: String? = null,

    @SerialName("expiry_month")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val expiryMonth: String? = null,

    @SerialName("is_live")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isLive: Boolean? = null,

    @SerialName("access_token")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val accessToken: String? = null,

    @SerialName("card_token")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val cardToken: String? = null,

    @SerialName("cvv")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val cvv: String? = null,

    @SerialName("save_card")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val saveCard: Boolean? = null,

    @SerialName("fingerprint")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val fingerprint: String? = null,

    @SerialName("is_temp_token")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val isTempToken: Boolean? = null,
) : Parcelable
