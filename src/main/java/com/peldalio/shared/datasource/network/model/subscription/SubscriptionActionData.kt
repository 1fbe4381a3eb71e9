/*
 * Carries a subscription action's embedded details under the serialized key embed_details, left
 * null when that key is missing, and is Parcelable so Android bundles and intents can carry it.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SubscriptionActionData(
    @SerialName("embed_details")
    val embedDetails: SubscriptionEmbedDetails? = null
) : Parcelable
