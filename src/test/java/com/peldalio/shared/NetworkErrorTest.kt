/*
 * Covers how failures become exceptions: error bodies from the API through the use cases, raw HTTP
 * failures through NetworkErrorMapper.mapThrowable, and numeric server codes through
 * mapServerError. A local HttpServer answers each path with that path as its status code, so any
 * status can be produced on demand.
 */
package com.peldalio.shared

import com.peldalio.shared.datasource.network.KtorClientFactory
import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.errorhandling.AppException
import com.peldalio.shared.errorhandling.ErrorInfo
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.errorhandling.NetworkErrorMapper
import com.peldalio.shared.errorhandling.errortype.NoConnectionException
import com.peldalio.shared.errorhandling.errortype.TimeOutException
import com.peldalio.shared.errorhandling.errortype.UnAuthorizedException
import com.peldalio.shared.errorhandling.errortype.UnexpectedException
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.get
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest {
    private val peldaLio = peldaLioOnStandIn()

    @Test
    fun aNestedErrorBodyGivesItsMessageAndFieldErrors() {
        // A nested error body yields the field's text as the overall message, one ErrorInfo for
        // the secret field, and type NETWORK.
        val error = assertThrows(MHThrowable::class.java) {
            runBlocking { peldaLio.paymentUseCase.deleteSavedCard("card_1", "not-the-secret") }
        }
        assertEquals("The secret does not match.", error.message)
        assertEquals(listOf(ErrorInfo("secret", "The secret does not match.")), error.errors)
        assertEquals(ErrorType.NETWORK, error.type)
    }

    @Test
    fun aFlatErrorBodyGivesEachFieldAndTheGenericMessage() {
        // An empty email gets a flat body. The field's message goes into errors, while the overall
        // message falls back to the generic text.
        val error = assertThrows(MHThrowable::class.java) {
            runBlocking { peldaLio.authUseCase.login("", "s3cret-pass") }
        }
        assertEquals("Oops, something went wrong. Please try again later.", error.message)
        assertEquals(listOf(ErrorInfo("email", "This field may not be blank.")), error.errors)
    }

    /** The failure a plain client gets for a request to this address. */
    private fun failureOf(url: String): Throwable = runCatching {
        runBlocking { HttpClient(Android) { expectSuccess = true }.use { it.get(url) } }
    }.exceptionOrNull()!!

    @Test
    fun theMapperGivesAnExceptionForEachFailure() {
        // Port 0 lets the system pick a free port, which is read back from address.port.
        val statusServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The path without its leading slash is parsed as the status, so /503 answers 503. A
            // length of -1 sends no body.
            createContext("/") { it.sendResponseHeaders(it.requestURI.path.drop(1).toInt(), -1); it.close() }
            start()
        }
        val statusUrl = "http://127.0.0.1:${statusServer.address.port}"
        val mapper = NetworkErrorMapper()
        try {
            // Per these assertions, 503 maps to NoConnectionException and 408 to TimeOutException.
            // A 404 from the API server and a 500 both map to UnexpectedException.
            assertTrue(mapper.mapThrowable(failureOf("$statusUrl/503")) is NoConnectionException)
            assertTrue(mapper.mapThrowable(failureOf("$statusUrl/408")) is TimeOutException)
            assertTrue(mapper.mapThrowable(failureOf("${PaymentApiStandIn.start()}/api/v1.4/nowhere/")) is UnexpectedException)
            assertTrue(mapper.mapThrowable(failureOf("$statusUrl/500")) is UnexpectedException)
            val service = BaseService(KtorClientFactory().build(false, "2.4.0"), statusUrl, false)
            // A 204 with no body still decodes as Unit for post<Unit>.
            assertEquals(Unit, runBlocking { service.post<Unit> { endpoint("/204") } })
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            statusServer.stop(0)
        }
        // With the server stopped the connection itself fails, and that also maps to
        // UnexpectedException.
        assertTrue(mapper.mapThrowable(failureOf(statusUrl)) is UnexpectedException)
    }

    @Test
    fun serverErrorsMapByTheirCode() {
        val cause = IllegalStateException("refused")
        // Code 30001 gives UnAuthorizedException, with message and errors left to their defaults.
        assertTrue(NetworkErrorMapper().mapServerError(30001, throwable = cause) is UnAuthorizedException)
        // Any other code, here 400, gives a plain AppException rather than a subclass, carrying
        // the errors list as passed.
        val other = NetworkErrorMapper().mapServerError(400, "Bad", listOf("amount"), "{}", cause)
        assertEquals(AppException::class, other::class)
        assertEquals(listOf("amount"), other.errors)
    }
}
