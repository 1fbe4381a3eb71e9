/*
 * Sealed card-operation outcome: Success and Failed wrap the network result, Error holds message
 * strings, Unknown carries nothing.
 */
package com.peldalio.shared.domain.model

import com.peldalio.shared.datasource.network.model.card.CardIntentResult

sealed class CardState {
    class Success(val cardResult: CardIntentResult): CardState()

    class Failed(val cardResult: CardIntentResult): CardState()

    object Unknown: CardState()

    class Error(val errors: List<String>): CardState()
}
