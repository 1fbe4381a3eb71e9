/*
 * Builds a PeldaLio with a public key, an SDK version, a cross-platform version and a card form
 * configuration, makes one methods request, and checks the headers the local server recorded and
 * the card collector's validation.
 */
package com.peldalio.shared

import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.models.CardFormConfiguration
import com.peldalio.shared.util.Environment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun peldaLioCarriesItsKeyVersionsAndCardFormConfiguration() = runBlocking {
        System.setProperty("peldalio.host", PaymentApiStandIn.start())
        PaymentApiStandIn.reset()
        val peldaLio = PeldaLio(
            PUBLIC_KEY, Environment.Staging, false, "2.4.0", "flutter@3.1.0",
            CardFormConfiguration(isCardHolderNameRequired = true),
        )

        peldaLio.paymentUseCase.getMethods("EGP", null, null, null, null, null)

        // reset() just before clears the recorded list, so the single request is this call; header
        // names are stored lower case.
        val request = PaymentApiStandIn.requests.single()
        assertEquals("accounts/payment_methods/", request.path)
        assertEquals(PUBLIC_KEY, request.headers["x-public-key"])
        assertEquals("android@2.4.0", request.headers["x-sdk-version"])
        assertEquals("flutter@3.1.0", request.headers["x-sdk-cp-version"])
        // The configuration requires a cardholder name and none was entered, so validation marks
        // that field invalid.
        assertFalse(peldaLio.cardCollector.validate().fieldsState.getValue(FieldType.CARD_HOLDER_NAME).isValid)
    }
}
