/*
 * Drives the card form the way a screen would: one SecureTextFieldVM per FieldType, all bound to
 * the shared cardCollector, with text typed through set and the resulting state read back. The
 * tests cover per-field formatting and brand detection, localized errors, the
 * collect-pay-tokenize-lookup sequence, and refusal before any request. Collector state carries
 * over between type calls within a test, so later assertions see fields typed earlier.
 */
package com.peldalio.shared

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.payment.IntentStateDetails
import com.peldalio.shared.datasource.network.model.vault.Brand
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldConfiguration
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import com.peldalio.shared.securevault.models.CardFormConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn

@RunWith(RobolectricTestRunner::class)
class CardFormTest {
    /**
     * Holder name is required and must match the Latin-letters pattern. The map key is the message
     * shown when the pattern fails.
     */
    private val peldaLio = peldaLioOnStandIn(
        configuration = CardFormConfiguration(
            isCardHolderNameRequired = true,
            cardHolderValidations = mapOf("Use Latin letters only." to "^[A-Za-z ]+$"),
        ),
    )
    private val collector = peldaLio.cardCollector
    /**
     * Built once per test instance, so all fields share one collector and its brand state.
     */
    private val fields = FieldType.entries.associateWith { SecureTextFieldVM(SecureTextFieldConfiguration(it, collector)) }

    /** Types each value into its field and gives the field states the collector answers. */
    private fun type(vararg values: Pair<FieldType, String>) =
        values.associate { (type, value) -> type to fields.getValue(type).apply { set(value) }.currentState!! }

    private fun typeValidVisa() = type(
        FieldType.CARD_NUMBER to "4242424242424242", FieldType.EXPIRE_MONTH to "12", FieldType.EXPIRE_YEAR to "39",
        FieldType.CVV to "123", FieldType.CARD_HOLDER_NAME to "Jane Doe",
    )

    @Test
    fun formatsAndValidatesEachFieldByTheBrandsRules() {
        // The five digits 37828 leave the brand UNKNOWN, while the eight digits 4242 4242 further
        // down are already enough for VISA.
        assertEquals(Brand.UNKNOWN, type(FieldType.CARD_NUMBER to "37828").getValue(FieldType.CARD_NUMBER).cardBrand?.brand)
        val states = type(
            FieldType.CARD_NUMBER to "3782 822463 10005", FieldType.CVV to "12a345", FieldType.EXPIRE_MONTH to "5",
            FieldType.EXPIRE_YEAR to "39", FieldType.CARD_HOLDER_NAME to "Jane Doe",
        )
        // The typed spaces are dropped and the 15 digits regrouped in fours: 378282246310005
        // becomes 3782 8224 6310 005.
        assertEquals("3782 8224 6310 005", states.getValue(FieldType.CARD_NUMBER).formattedValue)
        assertEquals(Brand.AMEX, collector.brandChangeFlow.value.brand)
        // The letter is filtered out, leaving 12345, and with AMEX detected the CVV keeps four
        // digits, giving 1234.
        assertEquals("1234", states.getValue(FieldType.CVV).formattedValue)
        // The single month digit 5 is padded to 05.
        assertEquals("05", states.getValue(FieldType.EXPIRE_MONTH).formattedValue)
        assertTrue(states.values.all { it.isValid })
        assertTrue(collector.validate().isValid)
        // Retyping the month as a lone 1 makes the whole form invalid, unlike the 5 typed earlier.
        type(FieldType.EXPIRE_MONTH to "1")
        assertFalse(collector.validate().isValid)

        // Per the assertion, 15 is not kept as a month and ends up shown as 01.
        assertEquals("01", type(FieldType.EXPIRE_MONTH to "15").getValue(FieldType.EXPIRE_MONTH).formattedValue)
        assertEquals(Brand.VISA, type(FieldType.CARD_NUMBER to "4242 4242").getValue(FieldType.CARD_NUMBER).cardBrand?.brand)
    }

    @Test
    fun anInvalidOrEmptyFieldGivesItsLocalizedError() {
        // Each value fails in its own way. The number fails the Luhn checksum, the CVV has two
        // digits, year 20 is in the past, and the name holds non-Latin letters.
        val states = type(
            FieldType.CARD_NUMBER to "4111111111111112", FieldType.CVV to "12", FieldType.EXPIRE_MONTH to "12",
            FieldType.EXPIRE_YEAR to "20", FieldType.CARD_HOLDER_NAME to "Jöhn Döe",
        )
        assertEquals("Card Number is invalid", states.getValue(FieldType.CARD_NUMBER).errorMessage)
        // The configured pattern's message replaces the generic one because ö is outside [A-Za-z
        // ].
        assertEquals("Use Latin letters only.", states.getValue(FieldType.CARD_HOLDER_NAME).errorMessage)
        // An empty CVV and an all-space name are retyped here. The blank name then gets the
        // generic invalid message rather than the pattern's message.
        type(FieldType.CVV to "", FieldType.CARD_HOLDER_NAME to "      ")

        val form = collector.validate()
        assertFalse(form.isValid)
        assertEquals("CVV is invalid", form.fieldsState.getValue(FieldType.CVV).errorMessage)
        // The past-date error sits on the year field. The month is marked invalid too, but its
        // text is not checked.
        assertEquals("Expiration date is in the past.", form.fieldsState.getValue(FieldType.EXPIRE_YEAR).errorMessage)
        assertFalse(form.fieldsState.getValue(FieldType.EXPIRE_MONTH).isValid)
        assertEquals("Card Holder Name is invalid", form.fieldsState.getValue(FieldType.CARD_HOLDER_NAME).errorMessage)
    }

    @Test
    fun collectsTheCardInTheVaultThenPaysTokenizesAndLooksUp() = runBlocking {
        typeValidVisa()
        // collect needs a valid form. It yields the last four digits and a token that must start
        // with tok_.
        val card = collector.collect()
        assertEquals("4242", card.lastFourDigits)
        assertTrue(card.cardToken!!.startsWith("tok_"))
        // Collecting makes exactly two requests, in this order: the vault access key first, then
        // the token.
        assertEquals(listOf("client/vault/generate-access-key/", "tokens/"), PaymentApiStandIn.requests.map { it.path })

        val paid = collector.pay("pi_1", card, saveCard = false, billingFields = mapOf("email" to "buyer@shop.test"))
        assertEquals(IntentState.INTENT_PROCESSED, paid?.data?.intentSdkState)
        // assertSame compares identity, so the success result must be that one shared object.
        assertSame(IntentStateDetails.CardIntentSuccessful, collector.createCardToken("ci_new", card))
        // binLookup takes no argument and works from the number already typed into the collector.
        assertEquals("Stand-in Bank", collector.binLookup()?.lookupData?.issuer)
    }

    @Test
    fun refusesAnInvalidFormOrAShortNumber() {
        // Seven digits, one short of the eight that binLookup's message asks for.
        type(FieldType.CARD_NUMBER to "4242424")
        val short = assertThrows(MHThrowable::class.java) { runBlocking { collector.binLookup() } }
        assertEquals("Card number must have at least 8 digits.", short.message)

        // collect refuses the same invalid form with a CARD_VALIDATION error whose first entry
        // names card_number.
        val invalid = assertThrows(MHThrowable::class.java) { runBlocking { collector.collect() } }
        assertEquals(ErrorType.CARD_VALIDATION, invalid.type)
        assertEquals("card_number", invalid.errors.first().key)
        // Both refusals happen before any request is recorded.
        assertTrue(PaymentApiStandIn.requests.isEmpty())
    }
}
