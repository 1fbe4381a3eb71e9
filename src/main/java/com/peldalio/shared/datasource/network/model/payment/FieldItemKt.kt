/*
 * Converts a network FieldItem into the form's InputField and decides where a select field's
 * options come from. The overload with default arguments copies the item's values and attaches
 * whatever options list, options map and dependsOn it is given. The provider-aware overload works
 * out those arguments and then calls the first one. A select with its own choices uses them. A
 * select without choices may take state, city or area options built from ProviderExtraData,
 * depending on the provider, and non-select fields get no options.
 */
package com.peldalio.shared.datasource.network.model.payment

import com.peldalio.shared.datasource.network.model.common.ProviderExtraData
import com.peldalio.shared.datasource.network.model.common.getCityAreasOptions
import com.peldalio.shared.datasource.network.model.common.getStateCitiesOptions
import com.peldalio.shared.datasource.network.model.common.getStateCityOptionMapFromStateCity
import com.peldalio.shared.datasource.network.model.common.getStateOptions
import com.peldalio.shared.datasource.network.model.common.getStateOptionsFromStateCity
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputFieldType
import com.peldalio.shared.datasource.network.model.payment.billingfields.OptionItem
import com.peldalio.shared.util.Constants
import com.peldalio.shared.util.extensions.mapToChoicesList

fun FieldItem.toInputField(
    optionsList: List<OptionItem>? = null,
    optionsMap: Map<String, List<OptionItem>>? = null,
    dependsOn: String? = null,
): InputField {
    // A null type is passed as an empty string to InputFieldType.from. Null required and readOnly
    // become false, and every other nullable value passes through unchanged.
    return InputField(
        type = InputFieldType.from(type ?: ""),
        name = fieldName,
        value = value,
        label = label,
        maxLength = maxLength,
        isRequired = required ?: false,
        optionsList = optionsList,
        optionsMap = optionsMap,
        hint = helpText,
        minLength = minLength,
        readOnly = readOnly ?: false,
        dependsOn = dependsOn,
    )
}

fun FieldItem.toInputField(
    providerName: String?,
    providerApiName: String?,
    providerExtraData: ProviderExtraData?,
): InputField {
    val inputFieldType = InputFieldType.from(type ?: "")

    // Provider-built options are used only for a select whose own choices are null or empty. Every
    // other field goes to the final check.
    if (inputFieldType == InputFieldType.Select && choices.isNullOrEmpty()) {
        if (providerApiName == "paymob_cash_collection" ||
            providerName == "Cyber Source"
        ) {
            // Both option sources stay null when providerExtraData is null, so the field is then
            // built with null options.
            val statesOptionList: List<OptionItem>? =
                if (providerExtraData != null) providerExtraData.getStateOptionsFromStateCity() else null
            val statesCitiesOptionsMap: Map<String, List<OptionItem>>? =
                if (providerExtraData != null) providerExtraData.getStateCityOptionMapFromStateCity() else null
            // Only the field named as the state or the country gets the flat state list. Every
            // other select field for these providers gets the state-to-city map, with dependsOn
            // naming the state field.
            return if (fieldName == Constants.STATE_API_NAME_FILED || fieldName == Constants.COUNTRY_API_NAME_FIELD) {
                toInputField(optionsList = statesOptionList)
            } else {
                toInputField(optionsMap = statesCitiesOptionsMap, dependsOn = Constants.STATE_API_NAME_FILED)
            }
        } else if (providerName == "Fawry") {
            val statesOptionList: List<OptionItem>? =
                if (providerExtraData != null) providerExtraData.getStateOptions() else null
            val statesCitiesOptionsMap: Map<String, List<OptionItem>>? =
                if (providerExtraData != null) providerExtraData.getStateCitiesOptions() else null
            val citiesAreasOptionsMap: Map<String, List<OptionItem>>? =
                if (providerExtraData != null) providerExtraData.getCityAreasOptions() else null

            // This provider has three levels: a state list, cities keyed by state, and areas keyed
            // by city. dependsOn names the parent field each map belongs to, and any other field
            // name gets no options.
            return if (fieldName == Constants.STATE_API_NAME_FILED) {
                toInputField(optionsList = statesOptionList)
            } else if (fieldName == Constants.CITY_API_NAME_FILED) {
                toInputField(optionsMap = statesCitiesOptionsMap, dependsOn = Constants.STATE_API_NAME_FILED)
            } else if (fieldName == Constants.AREA_API_NAME_FILED) {
                toInputField(optionsMap = citiesAreasOptionsMap, dependsOn = Constants.CITY_API_NAME_FILED)
            } else {
                toInputField()
            }
        }
        // This is reached only for providers outside both groups, and the select is built with no
        // options.
        return toInputField()
    }
    // A select reaching this point always has non-empty choices, because the empty case returned
    // above. mapToChoicesList turns those choices into the options list.
    return if (inputFieldType == InputFieldType.Select && !choices.isNullOrEmpty()) {
        toInputField(optionsList = mapToChoicesList(choices))
    } else {
        toInputField()
    }
}
