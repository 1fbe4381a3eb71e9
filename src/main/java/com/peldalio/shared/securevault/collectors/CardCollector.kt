package com.peldalio.shared.securevault.collectors

import com.peldalio.shared.datasource.network.model.card.intentStateDetails
import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.vault.CardBrand
import com.peldalio.shared.datasource.network.model.vault.CardFieldState
import com.peldalio.shared.datasource.network.model.vault.CardFormState
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.datasource.services.VaultService
import com.peldalio.shared.errorhandling.ErrorInfo
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.exceptions.ValidationException
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import com.peldalio.shared.util.DefaultLogManager
import kotlinx.coroutines.flow.StateFlow

/**
 * The `CardCollector` class is responsible for managing the collection, validation,
 * and submission of card data within the PeldaLio SDK. It integrates the functionalities
 * of `FieldManager`, `CardBrandManager`, `FormValidator`, and `CardDataCollector` to provide
 * a comprehensive solution for handling card-related operations.
 *
 * ### Properties:
 * - **fieldManager**: Manages the registration, updating, and retrieval of card fields.
 * - **cardBrandManager**: Handles card brand detection and provides formatters and validators
 *   specific to different card brands.
 * - **formValidator**: Validates the state of all registered fields and generates a comprehensive
 *   form state.
 * - **cardDataCollector**: Collects card data from the registered fields and handles operations
 *   such as payment, tokenization, and BIN lookup.
 * - **brandChangeFlow**: A `StateFlow` that emits updates when the card brand changes based on
 *   user input.
 *
 * ### Methods:
 * - **registerField(fieldType: FieldType, collectableField: SecureTextFieldVM)**:
 *   Registers a field with the provided field type and collectable component.
 *
 * - **collect(token: String?)**:
 *   Collects card data, passing the optional token on to the card data collector.
 *
 * - **validate()**:
 *   Validates all registered fields and returns the form state, indicating overall validity
 *   and individual field states.
 *
 * - **updateField(fieldType: FieldType, inputValue: String)**:
 *   Updates the value of a specific field using the formatter and validator of the
 *   current card brand, and returns the validation state of the field.
 *
 * - **updateBrand()**:
 *   Updates the card brand based on the current value of the card number field. It triggers the
 *   `brandChangeFlow` to notify listeners of the change.
 *
 * - **collectCardData(token: String?)**:
 *   Private method to collect card data after validating all fields. It throws an exception if
 *   the validation fails, providing a detailed error.
 *
 * - **pay(...)**:
 *   Initiates a payment operation with the collected card data. It accepts payment intent ID,
 *   card data, save card flag, billing/shipping fields, and an optional installment plan.
 *
 * - **createCardToken(cardIntentId: String, cardData: VaultData)**:
 *   Creates a token for the card, using the provided card intent ID and the collected card data.
 *   It returns the related intent details.
 *
 * - **binLookup(cardData: VaultData) / binLookup()**:
 *   Performs a BIN lookup to retrieve additional information about the card. Accepts either explicit
 *   card data or collects it using the current fields.
 *
 * ### Usage:
 * This class is essential for operations involving card data handling in secure environments,
 * providing a robust framework for managing card input, validation, and backend processing.
 */
internal class CardCollector(
    private val vaultService: VaultService,
    private val paymentService: PaymentService
) {

    private val fieldManager = FieldManager()
    private val cardBrandManager = CardBrandManager()
    /**
     * FormValidator shares this collector's field and brand managers, so validation sees the same
     * stored values and brand rules as updateField.
     */
    private val formValidator = FormValidator(fieldManager, cardBrandManager)
    private val cardDataCollector = CardDataCollector(vaultService, paymentService)

    // Expose brand change flow for external listeners
    val brandChangeFlow: StateFlow<CardBrand> = cardBrandManager.brandChangeFlow

    /**
     * Registers a field with the specified field type and collectable field component.
     *
     * @param fieldType The type of field to register, such as `CARD_NUMBER`, `CARD_HOLDER_NAME`, etc.
     * @param collectableField The UI component (e.g., `SecureTextFieldVM`) that collects the field input.
     */
    fun registerField(fieldType: FieldType, collectableField: SecureTextFieldVM) {
        fieldManager.registerField(fieldType, collectableField, this)
    }

    /** Collects the card data, optionally with the given token. */
    suspend fun collect(token: String? = null): VaultData {
        return collectCardData(token)
    }

    /** Validates all registered fields and returns the form state. */
    fun validate(): CardFormState {
        return formValidator.validateFields()
    }

    /** Updates card brand when card number field is updated to update UI side */
    private fun updateBrand() {
        val cardNumber = fieldManager.getFieldValue(FieldType.CARD_NUMBER)
        cardBrandManager.updateBrand(cardNumber?.unformattedValue)
    }

    /**
     * Collects card data after validating all fields.
     * Throws an exception if validation fails.
     */
    private suspend fun collectCardData(token: String?): VaultData {
        // Only a fully valid form reaches the data collector. The failure path validates again to
        // build the error list.
        if (validate().isValid) {
            val store = fieldManager.getAllFields()
            return cardDataCollector.collectCardData(store, token)
        } else {
            // Only invalid fields that carry a message become ErrorInfo. If every invalid field
            // has a null message, the list is empty but the exception is still thrown.
            val errors = validate().fieldsState.values
                .filter { !it.isValid }
                .mapNotNull { fieldState ->
                    fieldState.errorMessage?.let { errorMessage ->
                        ErrorInfo(fieldState.fieldType.type, errorMessage)
                    }
                }

            throw MHThrowable("Invalid Form", errors, ErrorType.CARD_VALIDATION)
        }
    }

    /** Initiates a payment operation with the provided card data. */
    suspend fun pay(
        intentId: String,
        cardData: VaultData,
        saveCard: Boolean,
        billingFields: Map<String, String>? = null,
        shippingFields: Map<String, String>? = null,
        installmentPlanData: InstallmentPlanData? = null
    ): PaymentIntentData? {
        return cardDataCollector.pay(
            intentId,
            cardData,
            saveCard,
            billingFields,
            shippingFields,
            installmentPlanData
        )
    }

    /** Creates a token for the card with the given card intent ID and card data. */
    suspend fun createCardToken(
        cardIntentId: String,
        cardData: VaultData
    ): IntentStateDetails? {
        return cardDataCollector.createCardToken(cardIntentId, cardData)
            ?.intentStateDetails
    }

    /** Executes a BIN lookup to retrieve additional card details. */
    suspend fun binLookup(cardData: VaultData): LookupResponse? {
        return cardDataCollector.binLookup(cardData)
    }

    /** Collects card data and executes a BIN lookup to retrieve additional card details. */
    suspend fun binLookup(): LookupResponse? {
        // A missing card number counts as empty, so it fails the length check below.
        val cardNumber = (fieldManager.getUnformattedValue(FieldType.CARD_NUMBER).orEmpty())

        // BIN lookup needs at least eight digits. With seven digits it throws before any field
        // data is collected.
        if (cardNumber.length < 8) {
            throw MHThrowable(
                "Card number must have at least 8 digits.",
                type = ErrorType.CARD_VALIDATION
            )
        }

        val store = fieldManager.getAllFields()
        // Calls the data collector directly, skipping the form validation in collectCardData. The
        // lookup can therefore run while other fields are still incomplete.
        val cardData = cardDataCollector.collectCardData(store, null, true)
        return cardDataCollector.binLookup(cardData)
    }

    /** Updates a field's value using the formatter and validator of the current card brand. */
    fun updateField(fieldType: FieldType, inputValue: String): CardFieldState {
        DefaultLogManager.debug("Updating field")
        // Update the formatted and unformatted values
        val formatter = cardBrandManager.getFormatter(
            fieldType,
            fieldManager.getFieldValue(FieldType.CARD_NUMBER)?.unformattedValue
        )
        val validator = cardBrandManager.getValidator(
            fieldType,
            fieldManager.getFieldValue(FieldType.CARD_NUMBER)?.unformattedValue
        )

        // Strip, format, then strip again. If formatting drops or changes characters, the stored
        // unformatted value still matches what is shown.
        val unFormattedValue = formatter.removeFormat(inputValue)
        val formattedValue = formatter.format(unFormattedValue)
        val unFormattedValueToBeUsed = formatter.removeFormat(formattedValue)
        // The value must be stored before updateBrand, because updateBrand reads the stored card
        // number.
        fieldManager.updateFieldValue(fieldType, formattedValue, unFormattedValueToBeUsed)

        updateBrand()

        // Validation failures become an invalid field state instead of propagating to the caller.
        return try {
            val isValid = validator.validate(formatter.removeFormat(formattedValue))
            // The brand is read after updateBrand, so it reflects this input. The length is that
            // of the unformatted value.
            CardFieldState(
                isValid,
                null,
                formattedValue,
                fieldType,
                brandChangeFlow.value,
                unFormattedValueToBeUsed.length
            )
        } catch (exception: Throwable) {
            CardFieldState(
                false,
                if (exception is ValidationException.CustomRegexValidationException) {
                    exception.message
                        ?: LocalizationManager.getStrings().invalid_field(fieldType.label)
                } else {
                    LocalizationManager.getStrings().invalid_field(fieldType.label)
                },
                formattedValue,
                fieldType,
                brandChangeFlow.value,
                unFormattedValueToBeUsed.length
            )
        }
    }
}
