/*
 * Holds one payout option decoded from JSON that can also be passed through an Android Parcel.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON missing any key still decodes, and an absent type becomes
 * MethodType.PAYOUT_METHOD.
 */
@Serializable
@Parcelize
data class PayoutMethod(
    @SerialName("id")
    val id: String? = null,
    @SerialName("title")
    val title: String? = null,
    @SerialName("isSelected")
    val isSelected: Boolean? = null,
    @SerialName("confirmation_required")
    val confirmationRequired: Boolean? = null,
    @SerialName("icons")
    val icons: List<String>? = null,
    @SerialName("type")
    val type: MethodType? = MethodType.PAYOUT_METHOD,
) : Parcelable
