/*
 * Decodes a JSON response body into a list of plans, provider-related fields and plan metadata,
 * and can be passed between Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.installment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so kotlinx.serialization still decodes a body that leaves out any
 * of these keys.
 */
@Parcelize
@Serializable
data class InstallmentPlansResponseData(
    @SerialName("plans")
    val plans: List<Plan>? = null,
    @SerialName("provider_related_fields")
    val providerRelatedFields: ProviderRelatedFields? = null,
    @SerialName("plan_metadata")
    val planMetadata: PlanMetadata? = null,
) : Parcelable
