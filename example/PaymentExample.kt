/*
 * Drives one payment from start to finish inside a Robolectric JUnit test, blocking on coroutines
 * with runBlocking. The host returned by PaymentApiStandIn.start() goes into a system property.
 * PeldaLio is then built, and its payment use case reads intent pi_1 and its methods. Each card
 * field is set through its own SecureTextFieldVM, and every one of them is tied to the single
 * cardCollector. That same collector then validates, collects and pays, so the field loop has to
 * run before collect and pay.
 */
package example

import com.peldalio.shared.PeldaLio
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldConfiguration
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import com.peldalio.shared.util.Environment
import com.peldalio.shared.util.Type
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn

/**
 * One payment as an app walks it, against the stand-in: read the intent, list its methods, fill the
 * secure card fields, collect the card and pay. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentExample {
    @Test
    fun payOneIntent() = runBlocking {
        // This is set before PeldaLio is constructed, because the PeldaLio constructor already
        // builds the network module.
        System.setProperty("peldalio.host", PaymentApiStandIn.start())
        val peldaLio = PeldaLio("pk_test_standin", Environment.Production, enableLogs = false, sdkVersion = "1.0.0")
        val payment = peldaLio.paymentUseCase

        // data and intent may be null, so the print shows null for them instead of failing.
        val intent = payment.getPaymentInformation("pi_1").data?.intent
        println("Intent ${intent?.id}: ${intent?.amount} ${intent?.amountCurrency}, ${intent?.status}")
        val methods = payment.getMethods("pi_1", Type.PAYMENT)
        println("Methods: ${methods.paymentMethods?.map { it.title }}, express: ${methods.expressMethods?.map { it.title }}")

        val collector = peldaLio.cardCollector
        mapOf(
            FieldType.CARD_NUMBER to "4242424242424242", FieldType.EXPIRE_MONTH to "7",
            FieldType.EXPIRE_YEAR to "39", FieldType.CVV to "123",
        ).forEach { (type, value) ->
            val state = SecureTextFieldVM(SecureTextFieldConfiguration(type, collector)).apply { set(value) }.currentState
            println("$type: '${state?.formattedValue}' valid=${state?.isValid}")
        }
        // The brand and form validity read here reflect the values the field view models above
        // pushed into the shared collector.
        println("Brand: ${collector.brandChangeFlow.value.brand}, form valid: ${collector.validate().isValid}")

        // collect runs only after every field has been set through the view models above.
        val card = collector.collect()
        println("Vaulted card ${card.cardToken}: ${card.firstSixDigits}******${card.lastFourDigits}")
        val paid = collector.pay("pi_1", card, saveCard = true, billingFields = mapOf("email" to "buyer@shop.test"))?.data
        println("Paid: ${paid?.intentSdkState}, transaction ${paid?.actionData?.transaction?.status}, saved cards ${paid?.savedCards?.size}")
    }
}
