/*
 * Ties each rendering mode to its wire string, which serialization reads through SerialName and
 * text lookup reads through from.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
enum class RenderStrategy(val strategy: String) : Parcelable {
    @SerialName(value = "iframe")
    IFRAME("iframe"),
    @SerialName(value = "popup_iframe")
    POPUP_IFRAME("popup_iframe"),
    @SerialName(value = "redirect")
    REDIRECT("redirect"),
    @SerialName(value = "none")
    NONE("none");

    companion object {
        /**
         * Matching ignores case, so "Redirect" gives REDIRECT, and unknown text such as "modal"
         * gives NONE instead of failing.
         */
        fun from(strategy: String): RenderStrategy {
            return RenderStrategy.entries.firstOrNull {
                it.strategy.lowercase() == strategy.lowercase()
            } ?: RenderStrategy.NONE
        }
    }
}
