/*
 * Wraps an AccessTokenData under the JSON key "data"; the nested object may be null, and the whole
 * can be passed between Android components.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AccessTokenResponse(
    @SerialName("data")
    val data: AccessTokenData?,
) : Parcelable
