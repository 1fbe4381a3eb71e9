/*
 * Turns the billing or shipping FieldItems of an IntentActionData into InputFields. It passes
 * along the provider name, API name and extra data so that select fields can get provider-specific
 * options.
 */
package com.peldalio.shared.datasource.network.model.payment

import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField

fun IntentActionData.getBillingFields(): List<InputField> {
    val listBillingFields = mutableListOf<InputField>()
    // A missing formFields or field list gives an empty list instead of null, and the fields keep
    // their order.
    formFields?.billingFields?.forEach {
        listBillingFields.add(it.toInputField(providerName, providerApiName, providerExtraData))
    }
    return listBillingFields
}

fun IntentActionData.getShippingFields(): List<InputField> {
    val shippingFields = mutableListOf<InputField>()
    formFields?.shippingFields?.forEach {
        shippingFields.add(it.toInputField(providerName, providerApiName, providerExtraData))
    }
    return shippingFields
}
