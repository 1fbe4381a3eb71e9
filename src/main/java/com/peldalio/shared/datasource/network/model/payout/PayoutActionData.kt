/*
 * Models the action data for a payout: a transaction plus optional redirect, form fields, card
 * token and provider details. Every field is nullable and defaults to null, so JSON that leaves
 * out a key still decodes.
 */
package com.peldalio.shared.datasource.network.model.payout

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.Redirect
import com.peldalio.shared.datasource.network.model.common.ProviderExtraData
import com.peldalio.shared.datasource.network.model.payment.CardTokenData
import com.peldalio.shared.datasource.network.model.payment.FormFields
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both annotations let one object be decoded from JSON, with snake_case keys mapped through
 * SerialName, and passed between Android components as a Parcelable.
 */
@Parcelize
@Serializable
data class PayoutActionData(
    val transaction: PayoutTransactionData? = null,
    val redirect: Redirect? = null,
    @SerialName("form_fields")
    val formFields: FormFields? = null,
    @SerialName("provider_extra_data")
    val providerExtraData: ProviderExtraData? = null,
    @SerialName("provider_api_name")
    val providerApiName: String? = null,
    @SerialName("provider_name")
    val providerName: String? = null,
    @SerialName("card_token_data")
    val cardTokenData: CardTokenData? = null,
) : Parcelable
