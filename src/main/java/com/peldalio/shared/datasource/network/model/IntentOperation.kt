/*
 * Names the two intent operations; each entry's string matches its @SerialName and is what from()
 * compares against.
 */
package com.peldalio.shared.datasource.network.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
enum class IntentOperation(val operation: String) : Parcelable {

    @SerialName("purchase")
    PURCHASE("purchase"),

    @SerialName("authorize")
    AUTHORIZE("authorize");

    companion object {

        /**
         * Exact, case-sensitive match, so unknown input such as "Purchase" returns null.
         */
        fun from(operation: String): IntentOperation? {
            return entries.firstOrNull {
                it.operation == operation
            }
        }
    }
}
