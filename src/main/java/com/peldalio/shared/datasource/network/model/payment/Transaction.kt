/*
 * Models a payment transaction that is decoded from JSON with kotlinx.serialization and passed
 * between Android components as a Parcelable. Free-form sections such as billing data, custom
 * fields and the amount stay as raw JSON trees. The string getters convert those sections only
 * when they are called, and amountValue reads a number out of the raw amount on each access.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.common.TransactionOperation
import com.peldalio.shared.datasource.network.model.payment.installment.AmountData
import com.peldalio.shared.util.PeldaLioUtils
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.doubleOrNull

/**
 * Every property defaults to null, so any key missing from the payload decodes as null instead of
 * failing.
 */
@Serializable
@Parcelize
data class Transaction(
    @SerialName("billing_data")
    val billingData: @RawValue JsonObject? = null,
    @SerialName("amount")
    val amount: @RawValue JsonElement? = null,
    @SerialName("external_action_message")
    val externalActionMessage: @RawValue List<JsonElement>? = null,
    @SerialName("amount_currency")
    val amountCurrency: String? = null,
    @SerialName("id")
    val id: String? = null,
    @SerialName("payment_method_name")
    val paymentMethodName: String? = null,
    @SerialName("payment_method")
    val paymentMethod: String? = null,
    @SerialName("created")
    val createdDate: String? = null,
    @SerialName("status")
    val status: String? = null,
    @SerialName("operations")
    val operations: List<TransactionOperation>? = null,
    @SerialName("custom_fields")
    val customFields: @RawValue JsonObject? = null,
    @SerialName("provider_transaction_fields")
    val providerTransactionFields: @RawValue JsonObject? = null,
    @SerialName("custom_form_answers")
    val customFormAnswers: @RawValue JsonObject? = null,
) : Parcelable {
    /**
     * These getters expose the raw JSON sections as strings through PeldaLioUtils.
     */
    fun getBillingDataString(): String? {
        return PeldaLioUtils.convertToString(billingData)
    }

    fun getCustomFieldsString(): String? {
        return PeldaLioUtils.convertToString(customFields)
    }

    fun getProviderTransactionFieldsString(): String? {
        return PeldaLioUtils.convertToString(providerTransactionFields)
    }

    fun getCustomFormAnswersString(): String? {
        return PeldaLioUtils.convertToString(customFormAnswers)
    }

    /**
     * Unlike the getters above, this one converts each element of the message list, so it returns
     * a list of strings.
     */
    fun getExternalActionMessageString(): List<String>? {
        return PeldaLioUtils.convertToStringList(externalActionMessage)
    }

    // The amount arrives either as an object holding a formatted value or as a plain number.
    val amountValue: Double?
        get() = amount?.let { jsonElement ->
            when (jsonElement) {
                is JsonObject -> {
                    // If the object lacks the fields AmountData requires, decoding throws, and
                    // runCatching turns that into a null result. A plain primitive instead goes
                    // through doubleOrNull, so 12.5 or "12.5" gives 12.5, while "abc" or JSON null
                    // gives null.
                    runCatching {
                        val amountData =
                            Json.decodeFromJsonElement<AmountData>(jsonElement)
                        // The decoded object's formatted field becomes the amount returned by the
                        // getter.
                        amountData.formatted
                    }.getOrNull()
                }
                is JsonPrimitive -> jsonElement.doubleOrNull
                else -> null
            }
        }
}
