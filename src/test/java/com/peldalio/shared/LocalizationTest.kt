/*
 * Shows that switching LocalizationManager's locale changes both the text of a field's current
 * error and the lang query sent with the next request, checked for French, Arabic and English in
 * turn.
 */
package com.peldalio.shared

import com.peldalio.shared.localization.Locale
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.securevault.fields.FieldType
import com.peldalio.shared.securevault.fields.SecureTextFieldConfiguration
import com.peldalio.shared.securevault.fields.SecureTextFieldVM
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.PaymentApiStandIn

@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
    /**
     * The locale is global, so it is put back to English after each test; other tests expect
     * English text.
     */
    @After
    fun backToEnglish() = LocalizationManager.updateLocale(Locale.En)

    @Test
    fun messagesAndRequestsFollowTheChosenLanguage() {
        val peldaLio = peldaLioOnStandIn()
        val number = SecureTextFieldVM(SecureTextFieldConfiguration(FieldType.CARD_NUMBER, peldaLio.cardCollector))
        // This number fails the Luhn check, so the field holds an invalid-number error whose text
        // is read again after each locale change.
        number.set("4111111111111112")

        fun messageAndLang(locale: Locale): Pair<String?, String?> {
            LocalizationManager.updateLocale(locale)
            runBlocking { peldaLio.paymentUseCase.getPaymentInformation("pi_1") }
            // The lang value comes from the last recorded request, which is the one
            // getPaymentInformation just made.
            return number.currentState?.errorMessage to PaymentApiStandIn.requests.last().query["lang"]
        }
        assertEquals("Numéro de carte est invalide" to "fr", messageAndLang(Locale.Fr))
        assertEquals("رقم البطاقة غير صالح" to "ar", messageAndLang(Locale.Ar))
        assertEquals("Card Number is invalid" to "en", messageAndLang(Locale.En))
    }
}
