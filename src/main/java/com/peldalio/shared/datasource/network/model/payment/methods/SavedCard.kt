package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON lacking any key still decodes; a missing type becomes
 * SAVE_CARD rather than null. The brand fields are filled from bin when methods are listed.
 */
@Serializable
@Parcelize
data class SavedCard(
    val id: String? = null,
    val brand: String? = null,
    @SerialName("last_4")
    val last4: String? = null,
    @SerialName("expiry_month")
    val expiryMonth: String? = null,
    @SerialName("expiry_year")
    val expiryYear: String? = null,
    val country: String? = null,
    val logo: String? = null,
    @SerialName("require_cvv")
    val requireCvv: Boolean? = null,
    @SerialName("cvv_config")
    val cvvConfig: CvvConfig? = null,
    val type: MethodType? = MethodType.SAVE_CARD,
    val bin: String? = null,
    val cardBrandName: String? = null,
    val cardBrandIconUrl: String? = null,
    val isBrandResolved: Boolean? = null,
) : Parcelable
