/*
 * Walks payment flows beyond a plain card payment: a native-pay receipt, the full payment form, a
 * saved card's CVV with and without an installment plan, fees and discount, installment plans, and
 * subscription plan groups. Most tests chain calls on the intent pi_1, so each step relies on the
 * state the previous call left on the server. The saved-card test builds a second instance to
 * repeat its flow from the start.
 */
package com.peldalio.shared

import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.common.Language
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountType
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlanData
import com.peldalio.shared.datasource.network.model.payment.methods.MethodType
import com.peldalio.shared.domain.model.CardState
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldConfiguration
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn

@RunWith(RobolectricTestRunner::class)
class PaymentExtrasTest {
    private val peldaLio = peldaLioOnStandIn()
    /**
     * A getter, so each use reads paymentUseCase from the instance again.
     */
    private val payment get() = peldaLio.paymentUseCase
    /**
     * The lookup and tokenize calls below all work from this one receipt string.
     */
    private val receipt = "wallet-receipt:4242424242424242"

    @Test
    fun submitsLooksUpAndTokenizesANativePayReceipt() = runBlocking {
        // The express method is chosen first, and the receipt is submitted against the intent
        // afterwards.
        payment.proceedWithPaymentMethod("pi_1", "APPLE_PAY", MethodType.EXPRESS_METHOD)
        val paid = payment.submitPaymentReceipt("pi_1", receipt, null)
        assertEquals(IntentState.INTENT_PROCESSED, paid.intentSdkState)
        assertEquals("APPLE_PAY", paid.actionData?.transaction?.paymentMethod)

        // The bin lookup reads the brand from the receipt; visa fits the 4242 number inside it.
        assertEquals("visa", payment.getApplePayBinLookup(receipt, null, "m_apple").lookupData?.brand)

        // Tokenizing the receipt for card intent ci_new yields a tok_ token. After that, the
        // intent reports CardState.Success.
        val token = payment.tokenizeReceipt(receipt, "m_apple", "ci_new")
        assertTrue(token.startsWith("tok_"))
        assertTrue(payment.getCardInformation("ci_new") is CardState.Success)
    }

    @Test
    fun submitsThePaymentFormWithTheCardAndSavesIt() = runBlocking {
        val collector = peldaLio.cardCollector
        // No holder name is typed, and with this instance's configuration collect still succeeds.
        mapOf(
            FieldType.CARD_NUMBER to "5555555555554444", FieldType.EXPIRE_MONTH to "11",
            FieldType.EXPIRE_YEAR to "39", FieldType.CVV to "321",
        ).forEach { (type, value) -> SecureTextFieldVM(SecureTextFieldConfiguration(type, collector)).apply { set(value) }.currentState }
        val card = collector.collect()

        // Only the first map shows up in the billing data string; the street map is not part of
        // it.
        val paid = payment.submitForm("pi_1", "CARD", mapOf("email" to "buyer@shop.test"), mapOf("street" to "Nile St"), card, saveCard = true).data!!
        assertEquals("""{"email":"buyer@shop.test"}""", paid.actionData?.transaction?.getBillingDataString())
        // saveCard = true adds the card ending 4444 as the last saved card.
        assertEquals("4444", paid.savedCards?.last()?.last4)
        assertEquals(IntentState.INTENT_PROCESSED, paid.intentSdkState)
    }

    @Test
    fun submitsASavedCardsCvvWithAndWithoutAnInstallmentPlan() = runBlocking {
        // Choosing a saved card moves the intent to SAVED_CARD_CVV, and submitting the CVV then
        // completes it.
        val (_, waiting) = payment.proceedWithPaymentMethod("pi_1", "card_1", MethodType.SAVE_CARD)
        assertEquals(IntentState.SAVED_CARD_CVV, waiting.intentSdkState)
        assertEquals(IntentState.INTENT_PROCESSED, payment.submitCardCVV("pi_1", "123").data?.intentSdkState)

        // A fresh instance starts the saved-card flow again from the beginning, this time for the
        // installment variant.
        val again = peldaLioOnStandIn().paymentUseCase
        again.proceedWithPaymentMethod("pi_1", "card_1", MethodType.SAVE_CARD)
        val paid = again.submitCardCVV("pi_1", "123", InstallmentPlanData("ins_6", "NBE")).data!!
        // The chosen plan is echoed back in actionData.
        assertEquals(listOf("ins_6"), paid.actionData?.plans?.map { it.id })
        assertEquals(IntentState.INTENT_PROCESSED, paid.intentSdkState)
    }

    @Test
    fun updatesFeesAndDiscount() = runBlocking {
        // A fee of 10.00 lifts the amount to 260.00. A 10 percent discount then gives 235.00, with
        // total discounts of 25.00. These figures fit a base of 250.00, with the percentage taken
        // from the base and the fee kept.
        val fees = payment.updateFees("pi_1", listOf(FeeItem(mapOf(Language.ENGLISH to "Delivery"), "10.00")))
        assertEquals("260.00", fees.data?.amount)
        val discount = payment.updateDiscount("pi_1", DiscountItem(type = DiscountType.PERCENTAGE, value = "10"))
        assertEquals("235.00", discount.data?.amount)
        val intent = payment.getPaymentInformation("pi_1").data?.intent
        assertEquals("25.00", intent?.totalDiscounts)
        assertEquals(listOf("10.00"), intent?.fees?.map { it.value })
    }

    @Test
    fun listsInstallmentPlansForTheirCurrencyAndSelectsOne() = runBlocking {
        // Plans are filtered by currency: 300 EGP returns two EGP plans, while USD with no amount
        // returns only its own single plan.
        val plans = payment.getInstallmentPlans(300.0, "EGP", null)
        assertEquals(listOf("ins_6", "ins_12"), plans.map { it.id })
        assertEquals(listOf("EGP", "EGP"), plans.map { it.amount?.currency })
        // formatted is a Double, so 52.5 is compared as a number.
        assertEquals(52.5, plans.first().amount?.formatted)
        assertEquals("NBE", plans.first().issuerCode)
        assertEquals(listOf("ins_usd_3"), payment.getInstallmentPlans(null, "USD", null).map { it.id })

        // Selecting a plan leaves exactly that one plan in actionData.
        val selected = payment.selectInstallmentPlan("pi_1", InstallmentPlanData("ins_12", "NBE")).data
        assertEquals("ins_12", selected?.actionData?.plans?.single()?.id)
    }

    @Test
    fun listsPlanGroupsAndPlansAndSelectsAPlan() = runBlocking {
        val groups = payment.getSubscriptionPlanGroups()
        // Without arguments, the request carries limit 10 and offset 0.
        assertEquals(mapOf("limit" to "10", "offset" to "0"), PaymentApiStandIn.requests.last().query.filterKeys { it in setOf("limit", "offset") })
        assertEquals(3, groups.count)
        assertFalse(groups.hasNext!!)
        // With limit 1 and offset 1 in EGP, there is a page before this one but none after it.
        assertTrue(payment.getSubscriptionPlanGroups(limit = 1, offset = 1, currency = "EGP").let { it.hasNext == false && it.hasPrevious == true })

        assertEquals(listOf("plan_month", "plan_year"), payment.getSubscriptionPlans("grp_basic", "cus_1").map { it.id })
        // Selecting plan_year sets the intent amount to 990.00 and records the plan in
        // subscriptionPlanDetails.
        val chosen = payment.selectSubscriptionPlan("grp_basic", "cus_1", "plan_year").data!!
        assertEquals("990.00", chosen.intent?.amount)
        assertEquals("plan_year", chosen.subscriptionPlanDetails?.id)
    }
}
