package com.peldalio.shared

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentIntentTest {
    private val peldaLio = peldaLioOnStandIn()

    @Test
    fun readsAPaymentIntent() = runBlocking {
        val info = peldaLio.paymentUseCase.getPaymentInformation("pi_1").data!!
        assertEquals("250.00", info.intent?.amount)
        assertEquals(2, info.savedCards?.size)
    }
}
