package com.peldalio.shared.di

import com.peldalio.shared.datasource.network.KtorClientFactory
import com.peldalio.shared.datasource.network.base.BaseService
import com.peldalio.shared.datasource.network.services.AuthServiceImpl
import com.peldalio.shared.datasource.network.services.PaymentServiceImpl
import com.peldalio.shared.datasource.network.services.SandboxServiceImpl
import com.peldalio.shared.datasource.network.services.VaultServiceImpl
import com.peldalio.shared.datasource.services.AuthService
import com.peldalio.shared.datasource.services.PaymentService
import com.peldalio.shared.datasource.services.SandboxService
import com.peldalio.shared.util.Environment

import io.ktor.client.HttpClient

/**
 * Members are lazy, so each service and its client is built on first use.
 */
internal class NetworkModule(
    private val environment: Environment,
    enableLogs: Boolean,
    sdkVersion: String
) {
    // Client instances
    // Enable logs if either the app is debuggable or explicitly requested
    private val httpClient: HttpClient by lazy {
        KtorClientFactory().build(environment.debuggable || enableLogs, sdkVersion)
    }

    private val ktorClientFactory = KtorClientFactory()

    /**
     * HTTP logging is on for Staging or when enableLogs is set, while the curl log follows
     * enableLogs alone.
     */
    private val baseService: BaseService by lazy {
        val shouldEnableLogs = environment == Environment.Staging || enableLogs
        BaseService(
            httpClient = ktorClientFactory.build(shouldEnableLogs, sdkVersion),
            baseUrl = environment.baseUrl.onHost(),
            enableLogs = enableLogs
        )
    }

    /**
     * Same logging rules as baseService, but aimed at vaultUrl and with its own HTTP client.
     */
    private val baseVaultService: BaseService by lazy {
        val shouldEnableLogs = environment == Environment.Staging || enableLogs
        BaseService(
            httpClient = ktorClientFactory.build(shouldEnableLogs, sdkVersion),
            baseUrl = environment.vaultUrl.onHost(),
            enableLogs = enableLogs
        )
    }

    // Service implementations
    val paymentService: PaymentService by lazy {
        // Payment, auth and sandbox services share one BaseService and so one HTTP client.
        PaymentServiceImpl(baseService)
    }

    val authService: AuthService by lazy {
        AuthServiceImpl(baseService)
    }

    val sandboxService: SandboxService by lazy {
        SandboxServiceImpl(baseService)
    }

    /**
     * Only vault calls go through baseVaultService.
     */
    val vaultService: VaultServiceImpl by lazy {
        VaultServiceImpl(baseVaultService)
    }

    /**
     * The JVM system property peldalio.host (such as http://127.0.0.1:8080) takes the place of the
     * scheme and host of both base URLs, keeping their paths; unset, the URLs stay as they are.
     */
    private fun String.onHost(): String =
        System.getProperty("peldalio.host")?.let { replace(Regex("^https://[^/]+"), it) } ?: this
}
