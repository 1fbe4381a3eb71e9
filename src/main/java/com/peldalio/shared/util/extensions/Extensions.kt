package com.peldalio.shared.util.extensions

import com.peldalio.shared.datasource.network.model.payment.billingfields.OptionItem
import kotlinx.serialization.json.Json

/**
 * The Json every request and response goes through: keys the models don't know are skipped, and
 * defaults are written, so fields with EncodeDefault NEVER are the only ones left out.
 */
val jsonWithIgnoredUnknownKeys: Json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/**
 * Turns a field's choices, value to label, into options in the server's order.
 */
internal fun mapToChoicesList(choices: Map<String, String>): List<OptionItem> =
    choices.map { (value, label) -> OptionItem(label = label, value = value) }
