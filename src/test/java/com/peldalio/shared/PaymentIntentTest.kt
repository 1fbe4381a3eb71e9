/*
 * Exercises the payment use case of a PeldaLio wired by peldaLioOnStandIn to a local HTTP server
 * whose in-memory intents are reset from seed data. Each test calls the use case and checks the
 * mapped result: listings, method choices that move an intent to its next state, resets and card
 * deletion. Failures surface as MHThrowable and are checked by exact message text.
 */
package com.peldalio.shared

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.common.MethodMetaData
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType
import com.peldalio.shared.datasource.network.model.payout.toPayoutState
import com.peldalio.shared.domain.model.CardState
import com.peldalio.shared.domain.model.PayoutState
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.util.Type
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentIntentTest {
    /**
     * JUnit 4 builds a new instance of this class for every test method, so this initializer runs
     * once per test, and the reset inside peldaLioOnStandIn keeps a deleted card or a chosen
     * method from leaking into the next test.
     */
    private val peldaLio = peldaLioOnStandIn()
    private val payment get() = peldaLio.paymentUseCase

    /**
     * assertThrows takes a non-suspending block, so the suspend call runs to completion under
     * runBlocking inside it; the thrown MHThrowable is returned for message checks, and the test
     * fails if nothing or another exception type is thrown.
     */
    private fun failure(block: suspend () -> Unit): MHThrowable =
        assertThrows(MHThrowable::class.java) { runBlocking { block() } }

    @Test
    fun readsAPaymentIntent() = runBlocking {
        val info = payment.getPaymentInformation("pi_1").data!!
        assertEquals("250.00", info.intent?.amount)
        assertEquals(IntentState.METHOD_SELECTION, info.intentSdkState)
    }

    @Test
    fun readsCardIntentsAsCardStates() = runBlocking {
        assertEquals("SUCCESSFUL", (payment.getCardInformation("ci_ok") as CardState.Success).cardResult.status)
        assertEquals("ci_failed", (payment.getCardInformation("ci_failed") as CardState.Failed).cardResult.id)
        assertSame(CardState.Unknown, payment.getCardInformation("ci_new"))
    }

    @Test
    fun readsPayoutIntentsAndTheirStates() = runBlocking {
        assertEquals("po_1", payment.getPayoutInformation("po_1").data?.intent?.id)
        assertTrue(payment.getPayoutInformation("po_2").data!!.toPayoutState() is PayoutState.Success)
        val failed = payment.getPayoutInformation("po_3").data!!.toPayoutState() as PayoutState.Failed
        assertEquals(listOf("Transfer refused.", "The account is closed."), failed.errors)
    }

    @Test
    fun listsTheMethodsOfPaymentAndPayoutIntents() = runBlocking {
        val methods = payment.getMethods("pi_1", Type.PAYMENT)
        assertEquals(listOf("CARD", "FAWRY"), methods.paymentMethods?.map { it.id })
        assertEquals(listOf("APPLE_PAY"), methods.expressMethods?.map { it.id })
        assertEquals(listOf("Visa", "Mastercard"), methods.savedCards?.map { it.cardBrandName })
        assertEquals(100.0, methods.customerBalances?.single()?.balance)
        assertEquals(listOf("ba_1", "ba_2"), methods.savedBankAccounts?.map { it.id })

        val payoutMethods = payment.getMethods("po_1", Type.PAYOUT).payoutMethods
        assertEquals(listOf("BANK_TRANSFER", "WALLET"), payoutMethods?.map { it.id })
        assertEquals("Invalid intent type, Card intent is not supported yet.", failure { payment.getMethods("ci_ok", Type.CARDS) }.message)
    }

    @Test
    fun listsMethodsByPublicKeyAndCurrency() = runBlocking {
        // The currency form posts to accounts/payment_methods/, where methods flagged for express
        // checkout go to expressMethods and the rest to paymentMethods; passing customer cus_1
        // adds that customer's saved cards.
        val methods = payment.getMethods("EGP", 250.0, "cus_1", null, null, null)
        assertEquals(listOf("CARD", "FAWRY"), methods.paymentMethods?.map { it.id })
        assertEquals(listOf("APPLE_PAY"), methods.expressMethods?.map { it.id })
        assertEquals(listOf("card_9"), methods.savedCards?.map { it.id })

        val withoutKey = peldaLioOnStandIn(publicApiKey = null).paymentUseCase
        assertEquals(
            "publicApiKey on PeldaLio instance is required to get methods!",
            failure { withoutKey.getMethods("EGP", null, null, null, null, null) }.message,
        )
    }

    @Test
    fun paysWithASavedCardAndItsCvv() = runBlocking {
        // MethodMetaData carries the CVV for the saved card; with a 3 or 4 digit CVV the server
        // processes the intent at once, so the state goes straight to INTENT_PROCESSED.
        val (methods, info) = payment.proceedWithPaymentMethod("pi_1", "card_1", MethodType.SAVE_CARD, MethodMetaData("123"))
        assertEquals(IntentState.INTENT_PROCESSED, info.intentSdkState)
        assertEquals("SUCCESSFUL", info.actionData?.transaction?.status)
        assertEquals(2, methods.savedCards?.size)
    }

    @Test
    fun choosesAPaymentOrAnExpressMethod() = runBlocking {
        // FAWRY has no native pay data and is not CARD, so the server answers URL_TO_RENDER with a
        // redirect built as host plus /checkout/pi_1/FAWRY; the host holds a port picked at start,
        // hence endsWith.
        val (methods, redirect) = payment.proceedWithPaymentMethod("pi_1", "FAWRY", MethodType.PAYMENT_METHOD)
        assertEquals(IntentState.URL_TO_RENDER, redirect.intentSdkState)
        assertTrue(redirect.actionData?.redirect?.redirectUrl!!.endsWith("/checkout/pi_1/FAWRY"))
        assertEquals(true, methods.paymentMethods?.single { it.id == "FAWRY" }?.isSelected)

        // APPLE_PAY has native pay data on its method item, which the server copies into the
        // action data with NATIVE_PAY as the state.
        val (_, native) = payment.proceedWithPaymentMethod("pi_1", "APPLE_PAY", MethodType.EXPRESS_METHOD)
        assertEquals(IntentState.NATIVE_PAY, native.intentSdkState)
        assertEquals("merchant.shop", native.actionData?.nativePaymentData?.merchantId)
    }

    @Test
    fun paysWithTheCustomerBalanceOrASavedBankAccount() = runBlocking {
        // When the wallet covers the whole amount the intent is processed and the wallet drops by
        // that amount; a smaller wallet would only lower the amount instead.
        val (_, wallet) = payment.proceedWithPaymentMethod("pi_2", "SELFSERVE_WALLET", MethodType.CUSTOMER_BALANCE)
        assertEquals(IntentState.INTENT_PROCESSED, wallet.intentSdkState)
        assertEquals(420.0, wallet.wallet)

        val (_, bank) = payment.proceedWithPaymentMethod("pi_1", "ba_1", MethodType.SAVED_BANK_ACCOUNT)
        assertEquals("BANK_ACCOUNT", bank.actionData?.transaction?.paymentMethod)
    }

    /**
     * Not wrapped in runBlocking like the other tests, because failure runs its own.
     */
    @Test
    fun refusesMethodTypesAnIntentDoesNotTake() {
        assertEquals(
            "Method type PAYOUT_METHOD is not supported in payment intents.",
            failure { payment.proceedWithPaymentMethod("pi_1", "WALLET", MethodType.PAYOUT_METHOD) }.message,
        )
        assertEquals(
            "Method type SAVE_CARD is not supported in payout intents.",
            failure { payment.proceedWithPayoutMethod("po_1", "card_1", MethodType.SAVE_CARD) }.message,
        )
    }

    @Test
    fun choosesAPayoutMethod() = runBlocking {
        val (methods, payout) = payment.proceedWithPayoutMethod("po_1", "BANK_TRANSFER", MethodType.PAYOUT_METHOD)
        assertEquals("BANK_TRANSFER", payout.selectedMethod)
        assertEquals(listOf(true, false), methods.payoutMethods?.map { it.isSelected })
        assertEquals("iban", payout.actionData?.formFields?.billingFields?.single()?.fieldName)
    }

    @Test
    fun resetsTheChosenMethodOfPaymentAndPayoutIntents() = runBlocking {
        payment.proceedWithPaymentMethod("pi_1", "FAWRY", MethodType.PAYMENT_METHOD)
        // The server answers a reset by clearing the selected method, next action and action data
        // and returning the intent to METHOD_SELECTION.
        val (methods, info) = payment.resetPaymentSelectedMethod("pi_1")
        assertNull(info.selectedMethod)
        assertEquals(IntentState.METHOD_SELECTION, info.intentSdkState)
        assertTrue(methods.paymentMethods!!.none { it.isSelected == true })

        payment.proceedWithPayoutMethod("po_1", "WALLET", MethodType.PAYOUT_METHOD)
        val (_, payout) = payment.resetPayoutSelectedMethod("po_1")
        assertNull(payout.selectedMethod)
    }

    @Test
    fun deletesASavedCard() = runBlocking {
        // The server deletes a card only when the secret sent matches the secret of the intent
        // holding it; afterwards pi_1 lists card_1 alone, read back on the next line.
        assertEquals(200, payment.deleteSavedCard("card_2", "pi_1_secret").status?.code)
        assertEquals(listOf("card_1"), payment.getPaymentInformation("pi_1").data?.savedCards?.map { it.id })
    }
}
