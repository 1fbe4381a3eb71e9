package com.peldalio.shared.securevault.collectors

import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.vault.CardFields
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.datasource.services.VaultService
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.securevault.exceptions.VaultCollectNetworkError
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.util.DefaultLogManager

internal class CardDataCollector(
    private val vaultService: VaultService,
    private val paymentService: PaymentService,
) {
    /**
     * Collect card data and send it to the vault
     * @param store The store containing the card data
     * @param token The access token
     * @param isTempToken Whether the token is a temporary token
     * @return The card data normalized
     */
    internal suspend fun collectCardData(store: Map<FieldType, FieldValue>, token: String? = null, isTempToken: Boolean? = null): VaultData {
        DefaultLogManager.debug("Collecting card data")

        // A caller-supplied token is used as is; only without one is the stored public key
        // exchanged for a token, and a missing key throws before any request.
        val accessToken = token ?: run {
            val publicKey = PeldaLioStore.publicKey ?: throw VaultCollectNetworkError.MissingPublicKey
            DefaultLogManager.debug("Using public key")
            generateAccessToken(publicKey)
        }

        DefaultLogManager.debug("Using access token")
        // Fields missing from the store become null in the card details rather than failing here.
        val cardDetails = createCardDetails(store)

        return try {
            val cardEmbed = vaultService.postTokens(
                accessToken,
                cardDetails,
                isTempToken,
            )!!
            DefaultLogManager.info("Successfully collected card data")
            cardEmbed
        } catch (error: Throwable) {
            DefaultLogManager.error("Failed to collect card data", error)
            throw error
        }
    }

    /**
     * Pay with the card data
     * @param intentId The intent id
     * @param cardData The card data
     * @param saveCard Whether to save the card
     * @param billingFields The billing fields
     * @param shippingFields The shipping fields
     * @param installmentPlanData The installment plan data
     * @return The payment intent data
     */
    internal suspend fun pay(
        intentId: String,
        cardData: VaultData,
        saveCard: Boolean,
        billingFields: Map<String, String>? = null,
        shippingFields: Map<String, String>? = null,
        installmentPlanData: InstallmentPlanData? = null,
    ): PaymentIntentData? {
        // The payment method is fixed to "CARD" and the third argument is always null here.
        return paymentService.submitForm(
            intentId,
            "CARD",
            null,
            billingFields,
            shippingFields,
            cardData,
            saveCard,
            installmentPlanData,
        )
    }

    /**
     * Create a card token
     * @param cardIntentId The card intent id
     * @param cardData The card data
     * @return The card details
     */
    internal suspend fun createCardToken(cardIntentId: String, cardData: VaultData): CardDetails? {
        // Card tokens always post the data as a temporary token, whatever the incoming flag; copy
        // leaves the caller's value unchanged.
        val updatedCardData = cardData.copy(isTempToken = true)
        return paymentService.createCardToken(cardIntentId, updatedCardData)
    }

    /**
     * Get the card bin lookup data
     * @param cardData The card data
     * @return The card bin lookup data
     */
    internal suspend fun binLookup(cardData: VaultData): LookupResponse? {
        return paymentService.getCardBinLookup(cardData)
    }

    private suspend fun generateAccessToken(publicKey: String): String {
        val response = paymentService.generateAccessToken(publicKey)
        // A response without data or without an access token fails as TokenizationError instead of
        // returning null.
        val token = response?.data?.accessToken ?: throw VaultCollectNetworkError.TokenizationError
        DefaultLogManager.debug("Obtained access token")

        return token
    }

    private fun createCardDetails(store: Map<FieldType, FieldValue>): CardFields {
        // Name and number use the unformatted value, expiry and CVV the formatted one; all but the
        // name get Arabic-Indic digits converted.
        return CardFields(
            name = store[FieldType.CARD_HOLDER_NAME]?.unformattedValue,
            number = store[FieldType.CARD_NUMBER]?.unformattedValue?.convertArabicNumbersToEnglish(),
            expiryMonth = store[FieldType.EXPIRE_MONTH]?.formattedValue?.convertArabicNumbersToEnglish(),
            expiryYear = store[FieldType.EXPIRE_YEAR]?.formattedValue?.convertArabicNumbersToEnglish(),
            cvv = store[FieldType.CVV]?.formattedValue?.convertArabicNumbersToEnglish(),
        )
    }
}
