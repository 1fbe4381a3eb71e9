/*
 * Lists the subscription states a response can carry; each entry uses the same text as its serial
 * name and its status string.
 */
package com.peldalio.shared.datasource.network.model.subscription

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class SubscriptionStatus(val status: String) : Parcelable {
    @SerialName("NEW")
    NEW("NEW"),
    @SerialName("TRIAL")
    TRIAL("TRIAL"),
    @SerialName("INCOMPLETE")
    INCOMPLETE("INCOMPLETE"),
    @SerialName("ACTIVE")
    ACTIVE("ACTIVE"),
    @SerialName("PAST_DUE")
    PAST_DUE("PAST_DUE"),
    @SerialName("PENDING_CANCELLATION")
    PENDING_CANCELLATION("PENDING_CANCELLATION"),
    @SerialName("CANCELLED")
    CANCELLED("CANCELLED"),
    @SerialName("ENDED")
    ENDED("ENDED"),
    @SerialName("TERMINATED")
    TERMINATED("TERMINATED"),
    @SerialName("PAUSED")
    PAUSED("PAUSED");

    companion object {
        /**
         * Compares exactly and case-sensitively against status, so from("ACTIVE") gives ACTIVE,
         * while "active" or an unknown value gives null instead of throwing.
         */
        fun from(status: String): SubscriptionStatus? = SubscriptionStatus.entries.find { it.status == status }
    }
}
