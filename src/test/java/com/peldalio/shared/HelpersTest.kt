/*
 * Exercises small shared helpers: DefaultLogManager's severity filter as seen by a Kermit
 * LogWriter, PeldaLioUtils' JSON-to-text conversions, main-thread delivery through asCommonFlow,
 * and the DataState factory functions.
 */
package com.peldalio.shared

import android.os.Looper
import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.peldalio.shared.domain.util.DataState
import com.peldalio.shared.domain.util.asCommonFlow
import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.LoggerSeverity
import com.peldalio.shared.util.PeldaLioUtils
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun severityNoneSilencesAndALevelFilters() {
        val logged = mutableListOf<String>()
        // The writer replaces Kermit's global writers and keeps only the text after the first "] -
        // ", dropping whatever prefix comes before it.
        Logger.setLogWriters(object : LogWriter() {
            override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
                logged += message.substringAfter("] - ")
            }
        })
        // None blocks even error-level messages.
        DefaultLogManager.setSeverity(LoggerSeverity.None)
        DefaultLogManager.error("silenced")
        assertTrue(logged.isEmpty())

        // Warn passes warning but drops info, so only "kept" reaches the list.
        DefaultLogManager.setSeverity(LoggerSeverity.Warn)
        DefaultLogManager.info("filtered")
        DefaultLogManager.warning("kept")
        // Severity is global state, and it is left at None again here.
        DefaultLogManager.setSeverity(LoggerSeverity.None)
        assertEquals(listOf("kept"), logged)
    }

    @Test
    fun utilsTurnJsonIntoText() {
        val data = buildJsonObject { put("city", "Cairo") }
        // The result is compact JSON with no spaces. A null input gives null rather than text.
        assertEquals("""{"city":"Cairo"}""", PeldaLioUtils.convertToString(data))
        assertNull(PeldaLioUtils.convertToString(null))
        // Per the assertion, strings are kept, the number 42 is left out, and the object's string
        // values are flattened in order, including the one inside its nested array.
        val messages = listOf(
            JsonPrimitive("Declined"),
            JsonPrimitive(42),
            buildJsonObject {
                put("reason", "Card expired")
                put("details", buildJsonArray { add(JsonPrimitive("Renew it")) })
            },
        )
        assertEquals(listOf("Declined", "Card expired", "Renew it"), PeldaLioUtils.convertToStringList(messages))
    }

    @Test
    fun commonFlowDeliversEachValueOnTheMainThread() {
        val received = mutableListOf<Int>()
        // Under Robolectric the values are handled on the main looper, which is idled on the next
        // line before the list is checked.
        flowOf(1, 2, 3).asCommonFlow().collectCommon { received += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 3), received)
    }

    @Test
    fun dataStateHelpersSetOnePart() {
        val error = MHThrowable("offline", type = ErrorType.NETWORK)
        // Each factory sets one part and leaves the rest at their defaults, so its result equals a
        // DataState built with that single named argument.
        assertEquals(DataState(data = 5), DataState.data(5))
        assertEquals(DataState<Int>(error = error), DataState.error<Int>(error))
        assertTrue(DataState.loading<Int>().isLoading)
    }
}
