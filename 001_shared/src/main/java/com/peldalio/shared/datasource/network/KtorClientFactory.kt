package com.peldalio.shared.datasource.network

import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter

internal actual class KtorClientFactory {

    actual fun build(enableLogs: Boolean, sdkVersion: String) = HttpClient(Android) {
        // Non-2xx responses throw, so the handlers below see failures.
        expectSuccess = true

        if (enableLogs) {
            install(Logging) {
                // ALL logs headers and bodies, so it only runs when enableLogs is set.
                level = LogLevel.ALL
            }
        }

        install(DefaultRequest) { handleSdkVersionHeaderHeader("android@$sdkVersion") }

        install(ContentNegotiation) {
            register(
                contentType = ContentType.Application.Json,
                converter = KotlinxSerializationConverter(jsonWithIgnoredUnknownKeys)
            )
        }
        HttpResponseValidator {
            validateResponse {
                handleResponseValidation(it)
            }
            // Every request exception is passed to handleNetworkException.
            handleResponseExceptionWithRequest { cause, _ ->
                handleNetworkException(cause)
            }
        }
    }
}
