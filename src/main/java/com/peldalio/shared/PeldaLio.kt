/*
 * Wires the SDK together. The constructor builds one NetworkModule and three feature modules on
 * top of it, and records the key, the cross-platform version and the card form settings in the
 * shared PeldaLioStore. The use case and collector properties are getters, so they read from the
 * modules on every access instead of holding their own copies.
 */
package com.peldalio.shared

import com.peldalio.shared.di.AuthModule
import com.peldalio.shared.di.NetworkModule
import com.peldalio.shared.di.PaymentInformationModule
import com.peldalio.shared.di.PeldaLioStore
import com.peldalio.shared.di.SandboxModule
import com.peldalio.shared.interacators.auth.AuthUseCase
import com.peldalio.shared.interacators.payment.PaymentUseCase
import com.peldalio.shared.interacators.sandbox.SandboxUseCase
import com.peldalio.shared.securevault.collectors.CardCollector
import com.peldalio.shared.securevault.models.CardFormConfiguration
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.Environment
import com.peldalio.shared.util.LoggerSeverity

/**
 * The start of the SDK: stores the configuration the internal classes read, builds the modules
 * and hands out their use cases and the card collector. Logging stays off unless enableLogs is set.
 */
class PeldaLio(
    publicApiKey: String?,
    environment: Environment,
    enableLogs: Boolean,
    sdkVersion: String,
    crossPlatformVersion: String? = null,
    cardFormConfiguration: CardFormConfiguration = CardFormConfiguration(),
) {
    /**
     * The auth, sandbox and payment modules below all receive this one instance.
     */
    private val networkModule = NetworkModule(environment, enableLogs, sdkVersion)
    private val authModule = AuthModule(networkModule)
    private val sandboxModule = SandboxModule(networkModule)
    private val paymentInformationModule = PaymentInformationModule(networkModule)

    val authUseCase: AuthUseCase get() = authModule.authUseCase
    val sandboxUseCase: SandboxUseCase get() = sandboxModule.sandboxUseCase
    internal val paymentUseCase: PaymentUseCase get() = paymentInformationModule.payment
    /**
     * paymentUseCase and cardCollector are internal, unlike the auth and sandbox use cases above.
     */
    internal val cardCollector: CardCollector get() = paymentInformationModule.cardCollector

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the modules above
     * already exist when these store values are written.
     */
    init {
        PeldaLioStore.setPublicKey(publicApiKey)
        PeldaLioStore.setCrossPlatformVersion(crossPlatformVersion)
        PeldaLioStore.setCardFormConfiguration(cardFormConfiguration)
        if (enableLogs) DefaultLogManager.setSeverity(LoggerSeverity.Verbose)
    }
}
