/*
 * Request body holding one flag, serialized under the key use_wallet and Parcelable so it can pass
 * between Android components.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class UseSelfWalletRequest(
    @SerialName("use_wallet") val useWallet: Boolean
) : Parcelable
