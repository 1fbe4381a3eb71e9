/*
 * Turns ProviderExtraData into OptionItem choices for state, city and area pickers. The first two
 * functions read the flat stateCity map and the last three read the nested stateCityArea map. Each
 * builds an OptionItem from the same string twice, and each returns an empty result when its
 * source map is null.
 */
package com.peldalio.shared.datasource.network.model.common

import com.peldalio.shared.datasource.network.model.payment.billingfields.OptionItem

internal fun ProviderExtraData.getStateOptionsFromStateCity(): List<OptionItem> {
    val choices = mutableListOf<OptionItem>()
    this.stateCity?.let { map ->
        map.keys.forEach {
            choices.add(OptionItem(it, it))
        }
    }
    return choices
}

/**
 * A state whose city list is null maps to an empty list, so every key of stateCity still appears
 * in the result.
 */
internal fun ProviderExtraData.getStateCityOptionMapFromStateCity(): Map<String, List<OptionItem>> {
    val choicesMap = mutableMapOf<String, List<OptionItem>>()
    this.stateCity?.let { map ->
        map.keys.forEach { stateKey ->
            choicesMap[stateKey] = map[stateKey]?.map { stateName ->
                OptionItem(stateName, stateName)
            } ?: emptyList()
        }
    }
    return choicesMap
}

internal fun ProviderExtraData.getStateOptions(): List<OptionItem> {
    return this.stateCityArea?.keys?.map { OptionItem(it, it) } ?: emptyList()
}

internal fun ProviderExtraData.getStateCitiesOptions(): Map<String, List<OptionItem>> {
    return this.stateCityArea?.mapValues { (_, state) ->
        state.cities?.keys?.map { OptionItem(it, it) } ?: emptyList()
    } ?: emptyMap()
}

internal fun ProviderExtraData.getCityAreasOptions(): Map<String, List<OptionItem>> {
    // Cities from all states are merged into one map keyed by city name. Because toMap keeps the
    // last pair, a city name found under two states gets the later state's areas.
    return this.stateCityArea?.values?.flatMap<State, Pair<String, List<OptionItem>>> { state ->
        state.cities?.map { (cityName, city) ->
            cityName to (city.areas?.keys?.map { OptionItem(it, it) } ?: emptyList())
        } ?: emptyList()
    }?.toMap() ?: emptyMap()
}
