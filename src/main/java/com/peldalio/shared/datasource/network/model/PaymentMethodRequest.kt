/*
 * Describes a payment-method request that is Parcelable and serializes to snake_case JSON; only
 * currency is required and every other field defaults to null.
 */
package com.peldalio.shared.datasource.network.model

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.customfields.CustomFieldValue
import com.peldalio.shared.datasource.network.serializers.CustomFieldValueSerializer
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PaymentMethodRequest(
    @SerialName("currency")
    val currency: String,
    @SerialName("amount")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val amount: Double? = null,
    @SerialName("customer")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val customer: String? = null,
    @SerialName("flow_id")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val flowId: String? = null,
    @SerialName("operation")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val operation: IntentOperation? = null,
    @SerialName("custom_fields")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val customFields: @RawValue Map<String, @Serializable(with = CustomFieldValueSerializer::class) CustomFieldValue?>? = null,
) : Parcelable
