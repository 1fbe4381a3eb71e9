package com.peldalio.shared.securevault.collectors

import com.peldalio.shared.securevault.Weak
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import com.peldalio.shared.util.DefaultLogManager

/**
 * Keeps the latest formatted and unformatted value per field type in a plain map with no locking.
 */
internal class FieldManager {
    private val store = mutableMapOf<FieldType, FieldValue>()

    /**
     * Register a field with its type and collector
     * @param fieldType The field type
     * @param collectableField The secure text field view model
     * @param collector The card collector instance
     */
    fun registerField(
        fieldType: FieldType,
        collectableField: SecureTextFieldVM,
        collector: CardCollector,
    ) {
        DefaultLogManager.info("Registering field: $fieldType")
        // Hand the collector to the field through a weak wrapper
        collectableField.setCollector(Weak(collector))
        // Registering again resets the value to empty strings; a registered but empty field
        // returns empty strings, not null.
        store[fieldType] = FieldValue(formattedValue = "", unformattedValue = "")
    }

    /**
     * Update the value for a field type
     * @param fieldType The field type to update
     * @param formattedValue The formatted value
     * @param unformattedValue The unformatted value
     */
    fun updateFieldValue(
        fieldType: FieldType,
        formattedValue: String,
        unformattedValue: String,
    ) {
        // Also inserts types that were never registered, after which containsField reports them.
        store[fieldType] = FieldValue(formattedValue = formattedValue, unformattedValue = unformattedValue)
    }

    /**
     * Get the value for a field type
     * @param fieldType The field type to get value for
     * @return The field value or null if not found
     */
    fun getFieldValue(fieldType: FieldType): FieldValue? {
        return store[fieldType]
    }

    /**
     * Get the unformatted value for a field type
     * @param fieldType The field type to get value for
     * @return The unformatted value or null if not found
     */
    fun getUnformattedValue(fieldType: FieldType): String? {
        return store[fieldType]?.unformattedValue
    }

    /**
     * Get the formatted value for a field type
     * @param fieldType The field type to get value for
     * @return The formatted value or null if not found
     */
    fun getFormattedValue(fieldType: FieldType): String? {
        return store[fieldType]?.formattedValue
    }

    /**
     * Get all field values
     * @return Map of all field values
     */
    fun getAllFields(): Map<FieldType, FieldValue> {
        // Returns a copy, so later updates do not change the returned map.
        return store.toMap()
    }

    /**
     * Get all registered field types
     * @return Set of all registered field types
     */
    fun getRegisteredFieldTypes(): Set<FieldType> {
        // Unlike getAllFields, this is the live key view and reflects later registrations.
        return store.keys
    }

    /**
     * Check if a field type is registered
     * @param fieldType The field type to check
     * @return Boolean indicating if the field is registered
     */
    fun containsField(fieldType: FieldType): Boolean {
        return store.containsKey(fieldType)
    }
}
