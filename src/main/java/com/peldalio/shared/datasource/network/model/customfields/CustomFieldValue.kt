/*
 * Holds one custom field value as one of five typed cases; being sealed and serializable,
 * kotlinx.serialization encodes it polymorphically with a type discriminator.
 */
package com.peldalio.shared.datasource.network.model.customfields

import kotlinx.serialization.Serializable

@Serializable
sealed class CustomFieldValue {
    @Serializable
    data class StringValue(val value: String) : CustomFieldValue()

    @Serializable
    data class IntValue(val value: Int) : CustomFieldValue()

    @Serializable
    data class DoubleValue(val value: Double) : CustomFieldValue()

    @Serializable
    data class BooleanValue(val value: Boolean) : CustomFieldValue()

    /**
     * The discriminator, not the number, selects FloatValue or DoubleValue.
     */
    @Serializable
    data class FloatValue(val value: Float) : CustomFieldValue()
}
