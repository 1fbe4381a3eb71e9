/*
 * Collects string values from a list of JSON elements: top-level strings, string fields of
 * objects, and strings inside arrays held in those fields.
 */
package com.peldalio.shared.domain.extensions

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

internal fun List<JsonElement>.toStringContent(): List<String> {
    val elementsAsString = mutableListOf<String>()
    this.forEach { json ->
        if (json is JsonPrimitive && json.isString) {
            elementsAsString.add(json.content)
        } else if (json is Map<*, *>) {
            json.values.forEach {
                if (it is JsonPrimitive && it.isString) {
                    elementsAsString.add(it.content)
                } else if (it is JsonArray) {
                    // Objects or arrays nested inside this array are ignored.
                    it.forEach { jsonElement ->
                        if (jsonElement is JsonPrimitive && jsonElement.isString) {
                            elementsAsString.add(jsonElement.content)
                        }
                    }
                }
            }
        }
    }
    return elementsAsString
}
