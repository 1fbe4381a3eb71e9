/*
 * Intent states, serialized to JSON by their upper-case names and parcelable, each also carrying a
 * separate camel-case status string.
 */
package com.peldalio.shared.datasource.network.model.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class IntentStatus(val status: String) : Parcelable {
    @SerialName("PROCESSED")
    PROCESSED("processed"),

    @SerialName("UNPROCESSED")
    UNPROCESSED("unprocessed"),

    @SerialName("TIME_EXPIRED")
    TIME_EXPIRED("timeExpired"),

    @SerialName("CLOSED")
    CLOSED("closed");

    companion object {
        /**
         * Matches the status string, not the serial name, so "closed" gives CLOSED while "CLOSED"
         * throws NoSuchElementException.
         */
        fun from(status: String): IntentStatus {
            return entries.first { it.status == status }
        }
    }
}
