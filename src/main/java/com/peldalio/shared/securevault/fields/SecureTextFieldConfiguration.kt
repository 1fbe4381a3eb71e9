/*
 * Pairs a field's type with the collector its view model registers into.
 */
package com.peldalio.shared.securevault.fields

import com.peldalio.shared.securevault.collectors.CardCollector

internal data class SecureTextFieldConfiguration(
    val type: FieldType,
    val collector: CardCollector
)
