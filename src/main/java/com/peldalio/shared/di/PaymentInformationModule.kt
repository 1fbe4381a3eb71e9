/*
 * Lazily builds a payment use case and a card collector, both fed by one shared NetworkModule, and
 * sets the log severity to None whenever the module is constructed.
 */
package com.peldalio.shared.di

import com.peldalio.shared.interacators.payment.PaymentUseCase
import com.peldalio.shared.securevault.collectors.CardCollector
import com.peldalio.shared.util.DefaultLogManager
import com.peldalio.shared.util.LoggerSeverity

internal class PaymentInformationModule(
    private val networkModule: NetworkModule
) {
    val payment: PaymentUseCase by lazy {
        PaymentUseCase(networkModule.paymentService)
    }

    val cardCollector: CardCollector by lazy {
        CardCollector(networkModule.vaultService, networkModule.paymentService)
    }

    /**
     * Runs at construction, so creating this module replaces any severity set earlier on
     * DefaultLogManager.
     */
    init {
        // Logging is turned off by default
        DefaultLogManager.setSeverity(LoggerSeverity.None)
    }
}
