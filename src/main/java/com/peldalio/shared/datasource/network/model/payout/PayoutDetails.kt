/*
 * Response model for a payout: the payout data plus its status. Both default to null, so a JSON
 * body that lacks either key still decodes. Parcelize lets it pass through Android bundles.
 */
package com.peldalio.shared.datasource.network.model.payout

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PayoutDetails(
    @SerialName("data")
    val data: PayoutData? = null,
    @SerialName("status")
    val status: Status? = null
) : Parcelable
