/*
 * Checks a card form's collected fields and builds a CardFormState with one CardFieldState per
 * field type. validateFields runs three passes over FieldManager's data: whether each required
 * field is present, a validator check for each registered field, and a check that the expiry is
 * not in the past. CardBrandManager picks each validator from the current card number and supplies
 * the brand value stored on every entry. Each pass builds its own map, and the merge decides which
 * result each field keeps.
 */
package com.peldalio.shared.securevault.collectors

import com.peldalio.shared.datasource.network.model.vault.CardBrand
import com.peldalio.shared.datasource.network.model.vault.CardFieldState
import com.peldalio.shared.datasource.network.model.vault.CardFormState
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.utils.getCurrentMonth
import com.peldalio.shared.securevault.utils.getCurrentYear
import com.peldalio.shared.securevault.validators.Validator
import com.peldalio.shared.util.DefaultLogManager

internal class FormValidator(
    private val fieldManager: FieldManager,
    private val cardBrandManager: CardBrandManager
) {

    /**
     * The three maps are merged in this order, so a later check replaces an earlier entry for the
     * same field. A present field's existence entry gives way to its validity result, and an
     * expiry field takes the past-date result unless that would clear an error found before.
     */
    internal fun validateFields(): CardFormState {
        val fieldsState: MutableMap<FieldType, CardFieldState> = mutableMapOf()
        fieldsState.putAll(validateAllFieldsExist())
        fieldsState.putAll(validateAllFieldsValid())
        // Worked case: the validity pass fails the month and the date check passes it, so the
        // validity error stays. If the date check fails the year, that error replaces whatever was
        // there.
        validateDateIsNotInPast().forEach { (type, state) ->
            if (!state.isValid || fieldsState[type]?.isValid != false) fieldsState[type] = state
        }

        // The date check always adds both expiry entries, so this map is never empty and the form
        // cannot pass with no entries at all.
        val isValid = fieldsState.all { it.value.isValid }
        return CardFormState(isValid, fieldsState)
    }

    internal fun validateAllFieldsExist(): MutableMap<FieldType, CardFieldState> {
        val fieldsState: MutableMap<FieldType, CardFieldState> = mutableMapOf()
        // Every field type is required except the card holder name, which is dropped only when the
        // form configuration says it is not required.
        val requiredFields = FieldType.entries.filterNot {
            it == FieldType.CARD_HOLDER_NAME && !PeldaLioStore.cardFormConfiguration.isCardHolderNameRequired
        }

        // A required field is missing when FieldManager has no field registered for its type.
        val missingFieldTypes = requiredFields.filterNot { fieldType ->
            fieldManager.containsField(fieldType)
        }

        requiredFields.forEach {
            val isValid = !missingFieldTypes.contains(it)
            // Present fields get an entry here too, which validateAllFieldsValid then overwrites.
            // Here length is taken from the formatted value.
            fieldsState[it] = CardFieldState(
                isValid = isValid,
                errorMessage = if (isValid) null else LocalizationManager.getStrings().missing_fields(it.label),
                formattedValue = fieldManager.getFormattedValue(fieldType = it).orEmpty(),
                fieldType = it,
                cardBrand = cardBrandManager.brandChangeFlow.value,
                length = fieldManager.getFormattedValue(fieldType = it)?.length ?: 0
            )
        }
        return fieldsState
    }

    /**
     * Only fields registered in FieldManager are checked here. The validator depends on both the
     * field type and the unformatted card number, so a brand change can change how other fields
     * are judged.
     */
    private fun validateAllFieldsValid(): MutableMap<FieldType, CardFieldState> {
        val fieldsState: MutableMap<FieldType, CardFieldState> = mutableMapOf()
        fieldManager.getAllFields().forEach {
            try {
                val fieldType = it.key
                val fieldValidator = cardBrandManager.getValidator(
                    type = fieldType,
                    cardNumber = fieldManager.getUnformattedValue(FieldType.CARD_NUMBER)
                )
                // An optional holder name that is empty or whitespace counts as valid without
                // running its validator. A non-blank optional name is still validated.
                val isValid = if (it.key == FieldType.CARD_HOLDER_NAME && !PeldaLioStore.cardFormConfiguration.isCardHolderNameRequired && it.value.unformattedValue.trim()
                        .isEmpty()
                ) true else fieldValidator.validate(it.value.unformattedValue)

                // Length here comes from the unformatted value, so it can differ from the entry
                // built in validateAllFieldsExist.
                fieldsState[fieldType] = CardFieldState(
                    isValid = isValid,
                    errorMessage = if (isValid) null else LocalizationManager.getStrings().invalid_field(fieldType.label),
                    formattedValue = it.value.formattedValue,
                    fieldType = fieldType,
                    cardBrand = cardBrandManager.brandChangeFlow.value,
                    length = it.value.unformattedValue.length
                )
            } catch (exception: Throwable) {
                // Any throwable from the validator lookup or the validation call lands here. Only
                // a custom-regex failure shows its own message, falling back to the generic text
                // when that message is null.
                val message = if (exception is ValidationException.CustomRegexValidationException) {
                    exception.message ?: LocalizationManager.getStrings().invalid_field(it.key.label)
                } else {
                    LocalizationManager.getStrings().invalid_field(it.key.label)
                }
                DefaultLogManager.verbose("error message $message")
                fieldsState[it.key] = CardFieldState(
                    isValid = false,
                    errorMessage = message,
                    formattedValue = it.value.formattedValue,
                    fieldType = it.key,
                    cardBrand = cardBrandManager.brandChangeFlow.value,
                    length = it.value.unformattedValue.length
                )
            }
        }
        return fieldsState
    }

    private fun validateDateIsNotInPast(): Map<FieldType, CardFieldState> {
        val currentYear = getCurrentYear()
        val currentMonth = getCurrentMonth()
        val year = fieldManager.getUnformattedValue(FieldType.EXPIRE_YEAR)
        val month = fieldManager.getUnformattedValue(FieldType.EXPIRE_MONTH)

        val formattedYearValue = fieldManager.getFormattedValue(fieldType = FieldType.EXPIRE_YEAR) ?: ""
        val formattedMonthValue = fieldManager.getFormattedValue(fieldType = FieldType.EXPIRE_MONTH) ?: ""

        // A two-digit year is read as 2000 plus its value, so "27" becomes 2027. A missing or
        // non-numeric year gives null, and both expiry entries then fail.
        val fullYear = year?.toIntOrNull()?.let { it + 2000 }
        val monthNumber = month?.toIntOrNull()
        val isValidYear = fullYear?.let { it >= currentYear } ?: false
        // If the year is later than the current year, any numeric month passes. In the current
        // year, with current month 6, month "06" passes and "05" fails.
        val isValidMonth =
            monthNumber != null && ((fullYear?.let { it > currentYear } ?: false) || ((fullYear?.let { it == currentYear } ?: false) && (currentMonth <= monthNumber)))
        // Both entries are built even when the expiry fields are not registered; they then carry
        // an empty formatted value and length 0, and both are invalid.
        return mapOf(
            FieldType.EXPIRE_YEAR to CardFieldState(
                isValid = isValidYear,
                errorMessage = if (isValidYear) null else LocalizationManager.getStrings().expiration_date_past,
                formattedValue = formattedYearValue,
                fieldType = FieldType.EXPIRE_YEAR,
                cardBrand = cardBrandManager.brandChangeFlow.value,
                length = year?.length ?: 0
            ),
            FieldType.EXPIRE_MONTH to CardFieldState(
                isValid = isValidMonth,
                errorMessage = if (isValidMonth) null else LocalizationManager.getStrings().expiration_date_past,
                formattedValue = formattedMonthValue,
                fieldType = FieldType.EXPIRE_MONTH,
                cardBrand = cardBrandManager.brandChangeFlow.value,
                length = month?.length ?: 0
            )
        )
    }
}
