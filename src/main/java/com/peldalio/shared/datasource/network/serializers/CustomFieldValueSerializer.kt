/*
 * Writes a CustomFieldValue as a bare primitive of its own kind rather than as a wrapping object,
 * so each variant emits only its inner value. The descriptor declares a string primitive, while
 * serialize chooses the encoder call by the runtime variant.
 */
package com.peldalio.shared.datasource.network.serializers

import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CustomFieldValueSerializer : KSerializer<CustomFieldValue> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CustomFieldValue", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CustomFieldValue) {

        // For example, IntValue(5) is written as the number 5, StringValue("5") as the string "5",
        // and BooleanValue(true) as true.
        when (value) {
            is CustomFieldValue.BooleanValue -> encoder.encodeBoolean(value.value)
            is CustomFieldValue.FloatValue -> encoder.encodeFloat(value.value)
            is CustomFieldValue.DoubleValue -> encoder.encodeDouble(value.value)
            is CustomFieldValue.StringValue -> encoder.encodeString(value.value)
            is CustomFieldValue.IntValue -> encoder.encodeInt(value.value)
        }
    }

    override fun deserialize(decoder: Decoder): CustomFieldValue {
        // Not implemented, but required for KSerializer interface
        throw NotImplementedError("Deserialization is not implemented")
    }

}
