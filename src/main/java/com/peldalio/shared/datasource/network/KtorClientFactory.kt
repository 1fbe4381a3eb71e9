/*
 * Builds the Android Ktor HTTP client and the hooks that shape its requests and failures.
 * DefaultRequest adds an SDK-version header and a lang query parameter, and ContentNegotiation
 * decodes JSON with jsonWithIgnoredUnknownKeys. Responses pass through handleResponseValidation,
 * which turns status codes of 300 and above into Ktor exceptions. Any exception raised during a
 * call goes to handleNetworkException, which parses the error body and throws whatever
 * ErrorMapper.mapServerError returns. All steps log through DefaultLogManager.
 */
package com.peldalio.shared.datasource.network

import com.peldalio.shared.errorhandling.ErrorInfo
import com.peldalio.shared.errorhandling.ErrorMapper
import com.peldalio.shared.localization.LocalizationManager
import com.peldalio.shared.util.Constants
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.extensions.jsonWithIgnoredUnknownKeys
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class KtorClientFactory {

    fun build(enableLogs: Boolean, sdkVersion: String) = HttpClient(Android) {
        // Lets Ktor's own check treat responses of 300 and above as failures, alongside the custom
        // validator below.
        expectSuccess = true

        if (enableLogs) {
            install(Logging) {
                level = LogLevel.ALL
            }
        }

        // The DefaultRequest block is applied to each request, so the locale is read when a
        // request is sent, not when the client is built.
        install(DefaultRequest) { handleSdkVersionHeader("android@$sdkVersion") }

        install(ContentNegotiation) {
            register(
                contentType = ContentType.Application.Json,
                converter = KotlinxSerializationConverter(jsonWithIgnoredUnknownKeys)
            )
        }
        // Validation runs first. An exception thrown there, or elsewhere in the call, is passed to
        // the exception handler, and whatever that handler throws is what the caller receives.
        HttpResponseValidator {
            validateResponse {
                handleResponseValidation(it)
            }
            handleResponseExceptionWithRequest { cause, _ ->
                cause.handleNetworkException()
            }
        }
    }
}

/**
 * Appends the SDK version and locale to the default request headers and parameters.
 *
 * @param sdkVersion The version of the SDK to be added to the request headers.
 */
internal fun DefaultRequest.DefaultRequestBuilder.handleSdkVersionHeader(
    sdkVersion: String
) {
    DefaultLogManager.debug("Appending SDK version header: $sdkVersion")
    headers.append(Constants.SDK_VERSION_HEADER, sdkVersion)
    url.parameters.append("lang", LocalizationManager.getLocale().name)
}

/**
 * Handles validation of HTTP responses and throws corresponding exceptions based on status codes.
 * Covers redirect, client error, server error, and general unexpected responses.
 *
 * @throws RedirectResponseException for 3xx responses.
 * @throws ClientRequestException for 4xx responses.
 * @throws ServerResponseException for 5xx responses.
 * @throws ResponseException for status codes of 600 and above.
 */
internal suspend fun HttpCallValidatorConfig.handleResponseValidation(
    response: HttpResponse
) {
    val statusCode = response.status.value
    DefaultLogManager.info("Handling response validation for status code: $statusCode")
    // Only 300..599 and codes of 600 and above throw. 1xx and 2xx fall into else and pass, so a
    // 204 logs completion, while a 404 throws ClientRequestException carrying the body text.
    when (statusCode) {
        in 300..399 -> {
            DefaultLogManager.error("Redirect response exception with status code: $statusCode")
            throw RedirectResponseException(response, response.bodyAsText())
        }
        in 400..499 -> {
            DefaultLogManager.error("Client request exception with status code: $statusCode")
            throw ClientRequestException(response, response.bodyAsText())
        }
        in 500..599 -> {
            DefaultLogManager.error("Server response exception with status code: $statusCode")
            throw ServerResponseException(response, response.bodyAsText())
        }
        else -> {
            if (statusCode >= 600) {
                DefaultLogManager.error("Unexpected response exception with status code: $statusCode")
                throw ResponseException(response, response.bodyAsText())
            }
        }
    }
    // Reached only for status codes below 300.
    DefaultLogManager.info("Response validation completed successfully for status code: $statusCode")
}

/**
 * Handles network exceptions by attempting to map them to domain-specific error info.
 * If a JSON error body is present, it parses and maps the error details accordingly.
 *
 * @receiver The throwable representing a network failure.
 */
internal suspend fun Throwable.handleNetworkException() {
    DefaultLogManager.error("Handling network exception", this)
    // ClientRequestException, ServerResponseException and RedirectResponseException all extend
    // ResponseException, so any of them yields its response. Any other throwable yields null.
    val exceptionResponse = when (this) {
        is ResponseException -> response
        is ClientRequestException -> response
        is ServerResponseException -> response
        is RedirectResponseException -> response
        else -> null
    }

    // Without a response there is no body to parse, so the throwable is handed to
    // ErrorMapper.mapThrowable and the function returns.
    if (exceptionResponse == null) {
        DefaultLogManager.error("No response available. Mapping generic throwable.")
        ErrorMapper.mapThrowable(this)
        return
    }

    // The raw bytes are decoded as UTF-8 text.
    val bodyAsString = exceptionResponse.body<ByteArray>().decodeToString()
    DefaultLogManager.debug("Response body as string: $bodyAsString")

    // The body must be a JSON object. An empty body, an array or plain text makes this call throw,
    // and that exception propagates instead of a mapped one.
    val errorResponse = jsonWithIgnoredUnknownKeys.decodeFromString(
        deserializer = JsonObject.serializer(),
        string = bodyAsString
    )

    val errorInfoList = mutableListOf<ErrorInfo>()
    var rootMessage: String? = null

    // Nested shape: the status key's value must be an object. Its message becomes rootMessage, and
    // its errors array holds objects with primitive values. For example, {message:"Invalid",
    // errors:[{"email":"taken"}]} gives rootMessage "Invalid" and ErrorInfo(email, taken). Array
    // items that are not objects are skipped, and non-primitive values throw.
    if (errorResponse.keys.contains(Constants.STATUS_KEY)) {
        val statusObject = errorResponse[Constants.STATUS_KEY]?.jsonObject
        // A missing errors array or message is allowed and leaves the list empty or rootMessage
        // null.
        val statusErrors = statusObject?.get("errors")?.jsonArray
        rootMessage = statusObject?.get("message")?.jsonPrimitive?.content
        (statusErrors ?: emptyList()).forEach {
            DefaultLogManager.debug("Processing error: $it")
            if (it is JsonObject) {
                it.entries.forEach { entry ->
                    DefaultLogManager.debug("Mapping network error: key=${entry.key}, message=${entry.value.jsonPrimitive.content}")
                    errorInfoList.add(
                        ErrorInfo(
                            key = entry.key, message = entry.value.jsonPrimitive.content
                        )
                    )
                }
            }
        }
    } else {
        // Flat shape: each top-level entry becomes one ErrorInfo, and rootMessage stays null. For
        // example, {"email":["taken","too short"],"code":42} gives (email, taken) and (code, 42).
        // An empty array gives the text "null", and a nested object gives its JSON text.
        errorResponse.entries.forEach { entry ->
            val errorMessage = when (val value = entry.value) {
                is JsonPrimitive -> value.content
                is JsonArray -> value.firstOrNull().let { if (it is JsonPrimitive) it.content else it.toString() }
                else -> value.toString()
            }
            DefaultLogManager.debug("Mapping network error: key=${entry.key}, message=$errorMessage")
            errorInfoList.add(
                ErrorInfo(
                    key = entry.key,
                    message = errorMessage
                )
            )
        }
    }

    DefaultLogManager.debug("Mapped network errors: $errorInfoList")
    // Whatever mapServerError returns is thrown in place of the original exception, which is
    // passed to it as throwable.
    val peldaLioException = ErrorMapper.mapServerError(
        errorMessage = rootMessage, errors = errorInfoList, throwable = this
    )

    DefaultLogManager.error("Mapped server error: $peldaLioException")
    throw peldaLioException
}
