package com.peldalio.shared.securevault.collectors

// Data class to hold field values
internal data class FieldValue(
    val formattedValue: String,
    val unformattedValue: String,
)
