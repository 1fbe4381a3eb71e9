/*
 * Serializes payment-related values to JSON strings with the default kotlinx Json instance. The
 * two nullable helpers return null for null input instead of encoding it.
 */
package com.peldalio.shared.util

import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.payment.NativePayData
import com.peldalio.shared.domain.extensions.toStringContent
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object PeldaLioUtils {
    fun convertToString(item: JsonObject?): String? {
        return item?.let { Json.encodeToString(it) }
    }

    /**
     * Turning each element into a string is left to toStringContent.
     */
    fun convertToStringList(items: List<JsonElement>?): List<String>? {
        return items?.toStringContent()
    }

    /**
     * The reified encodeToString needs a kotlinx serializer for the argument's type.
     */
    fun getIntentStateDetailsJson(state: IntentStateDetails): String {
        return Json.encodeToString(state)
    }
    fun getNativePayDateJson(data: NativePayData): String {
        return Json.encodeToString(data)
    }
}
