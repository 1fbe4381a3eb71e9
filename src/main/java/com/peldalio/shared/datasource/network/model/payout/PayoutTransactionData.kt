/*
 * Holds one payout transaction as decoded from JSON and passed between Android components as a
 * Parcelable. Every property is nullable and defaults to null, so a response that leaves out any
 * key still decodes. The free-form JSON parts are kept as JsonObject or JsonElement values, and
 * the helper functions render them as text on demand.
 */
package com.peldalio.shared.datasource.network.model.payout

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.common.TransactionOperation
import com.peldalio.shared.util.PeldaLioUtils
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Parcelize
@Serializable
data class PayoutTransactionData(
    @SerialName("billing_data")
    val billingData: @RawValue JsonObject? = null,
    @SerialName("amount")
    val amount: Double? = null,
    @SerialName("custom_message")
    val customMessage: String? = null,
    @SerialName("external_action_message")
    val externalActionMessage: @RawValue List<JsonElement>? = null,
    @SerialName("created")
    val createdDate: String? = null,
    @SerialName("custom_fields")
    val customFields: @RawValue JsonObject? = null,
    @SerialName("amount_currency")
    val amountCurrency: String? = null,
    @SerialName("max_payout_amount")
    val maxPayoutAmount: Double? = null,
    @SerialName("payout_method_name")
    val payoutMethodName: String? = null,
    @SerialName("pay_out_method")
    val payoutMethod: String? = null,
    @SerialName("id")
    val id: String? = null,
    @SerialName("trx_status")
    val status: String? = null,
    @SerialName("operations")
    val operations: List<TransactionOperation>? = null,
    @SerialName("provider_transaction_fields")
    val providerTransactionFields: @RawValue JsonObject? = null,
    @SerialName("custom_form_answers")
    val customFormAnswers: @RawValue JsonObject? = null,
) : Parcelable {
    /**
     * These helpers turn the raw JSON fields into strings through PeldaLioUtils for callers that
     * need text, not JSON.
     */
    fun getBillingDataString(): String? = PeldaLioUtils.convertToString(billingData)
    fun getCustomFieldsString(): String? = PeldaLioUtils.convertToString(customFields)
    fun getProviderTransactionFieldsString(): String? = PeldaLioUtils.convertToString(providerTransactionFields)
    fun getCustomFormAnswersString(): String? = PeldaLioUtils.convertToString(customFormAnswers)
    /**
     * This is the only helper that returns a list, because externalActionMessage is a JSON array
     * rather than an object.
     */
    fun getExternalActionMessageString(): List<String>? = PeldaLioUtils.convertToStringList(externalActionMessage)
}
