/*
 * Lists bank account states. JSON uses the uppercase names, while from() maps the lowercase status
 * strings back to a constant.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
enum class BankAccountStatus(val status: String): Parcelable {
    @SerialName("PENDING")
    PENDING("pending"),
    @SerialName("ACTIVE")
    ACTIVE("active"),
    @SerialName("INACTIVE")
    INACTIVE("inactive");

    companion object {
        /**
         * The match is exact and case-sensitive: from("active") gives ACTIVE, but from("ACTIVE")
         * or null gives null.
         */
        fun from(status: String?): BankAccountStatus? {
            return entries.find { it.status == status }
        }
    }
}
