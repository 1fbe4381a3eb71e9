/*
 * Checks login and the demo-intent listing through authUseCase and sandboxUseCase on the instance
 * peldaLioOnStandIn builds. The third test chains the two: the access token from a successful
 * login is the input of getDemoIntents.
 */
package com.peldalio.shared

import com.peldalio.shared.errorhandling.MHThrowable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthSandboxTest {
    /**
     * JUnit makes a new test-class instance for each test method, so every test starts with a
     * fresh peldaLio.
     */
    private val peldaLio = peldaLioOnStandIn()

    @Test
    fun logsInWithEmailAndPassword() = runBlocking {
        val response = peldaLio.authUseCase.login("merchant@shop.test", "s3cret-pass")
        assertEquals("usr_1", response.data?.user?.id)
        assertTrue(response.data?.token?.access!!.isNotEmpty())
    }

    @Test
    fun aWrongPasswordReachesTheCallerWithTheServersMessage() {
        // AuthUseCase passes every failure except cancellation through ErrorMapper.mapThrowable,
        // so a wrong password must surface as an MHThrowable carrying the server's text.
        val error = assertThrows(MHThrowable::class.java) {
            runBlocking { peldaLio.authUseCase.login("merchant@shop.test", "guess") }
        }
        assertEquals("Invalid email or password.", error.message)
    }

    @Test
    fun listsTheDemoIntentsForAnAccessToken() = runBlocking {
        val token = peldaLio.authUseCase.login("merchant@shop.test", "s3cret-pass").data?.token?.access!!
        val intents = peldaLio.sandboxUseCase.getDemoIntents(token).data!!
        assertEquals(listOf("pi_1", "pi_2"), intents.payment?.map { it.id })
        assertEquals(listOf("po_1", "po_2", "po_3"), intents.payout?.map { it.id })
        // Each list is compared in order, so the IDs must come back in the order the server sends
        // them.
        assertEquals(listOf("ci_new", "ci_ok", "ci_failed"), intents.card?.map { it.id })
    }
}
