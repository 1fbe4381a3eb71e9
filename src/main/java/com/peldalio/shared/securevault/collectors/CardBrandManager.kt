/*
 * Maps a raw card number to a CardBrandInternal, hands out that brand's formatter and validator
 * per field type, and publishes the resolved CardBrand through a state flow. Each lookup
 * re-derives the brand from the number passed in, and updateBrand is the only writer of the flow.
 */
package com.peldalio.shared.securevault.collectors

import com.peldalio.shared.datasource.network.model.vault.CardBrand
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.formatters.TextFormatter
import com.peldalio.shared.securevault.models.CardBrandInternal
import com.peldalio.shared.securevault.validators.Validator
import com.peldalio.shared.util.DefaultLogManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class CardBrandManager {
    /**
     * Seeded with the unknown brand so collectors get a value before any input arrives.
     */
    private val _brandChangeFlow = MutableStateFlow(CardBrandInternal.UNKNOWN.getCardBrand(""))
    val brandChangeFlow: StateFlow<CardBrand> = _brandChangeFlow.asStateFlow()
    private var lastCardBrandInternal: CardBrandInternal? = null

    /**
     * Both a null number and one that fromCardNumber cannot match fall back to UNKNOWN, so the
     * result is never null.
     */
    fun getCardBrandInternal(cardNumber: String?): CardBrandInternal {
        return if (cardNumber != null) {
            CardBrandInternal.fromCardNumber(cardNumber) ?: CardBrandInternal.UNKNOWN
        } else {
            CardBrandInternal.UNKNOWN
        }
    }

    fun updateBrand(cardNumber: String?) {
        val currentBrand = getCardBrandInternal(cardNumber)
        DefaultLogManager.info("Card brand changed")
        lastCardBrandInternal = currentBrand

        val cardNumberPrefix = cardNumber?.take(6) ?: ""
        _brandChangeFlow.update {
            // Only a six-character prefix reaches the detected brand; a shorter number such as
            // "4111" publishes UNKNOWN built from the whole number.
            if (cardNumberPrefix.length > 5) {
                currentBrand.getCardBrand(cardNumberPrefix)
            } else {
                CardBrandInternal.UNKNOWN.getCardBrand(cardNumber ?: "")
            }
        }
    }

    fun getFormatter(type: FieldType, cardNumber: String?): TextFormatter {
        val cardBrand = getCardBrandInternal(cardNumber)
        DefaultLogManager.info("Retrieving formatter")
        return cardBrand.formatter(type)
    }

    fun getValidator(type: FieldType, cardNumber: String?): Validator {
        val cardBrand = getCardBrandInternal(cardNumber)
        DefaultLogManager.info("Retrieving validator")
        return cardBrand.validator(type)
    }
}
