/*
 * Holds the raw text of one card field and reports its state through a collector. Construction
 * registers the field with the configuration's collector. currentState reads through a separately
 * set weak reference, so it stays null until setCollector is called.
 */
package com.peldalio.shared.securevault.fields

import com.peldalio.shared.datasource.network.model.vault.CardFieldState
import com.peldalio.shared.securevault.Weak
import com.peldalio.shared.securevault.collectors.CardCollector
import com.peldalio.shared.util.DefaultLogManager

internal class SecureTextFieldVM(
    private val configuration: SecureTextFieldConfiguration
) {
    private var value: String = ""
    private var collector: Weak<CardCollector>? = null

    init {
        DefaultLogManager.info("Initializing SecureTextFieldVM with configuration type: ${configuration.type}")
        configuration.collector.registerField(configuration.type, this)
    }

    /**
     * Passes the stored value to updateField on every read rather than caching a state; null while
     * no collector is set or get() yields null.
     */
    val currentState: CardFieldState?
        get() = collector?.get()?.updateField(configuration.type, value)

    /**
     * Only stores the text; nothing reaches the collector until currentState is read.
     */
    fun set(value: String) {
        this.value = value
    }

    fun setCollector(collector: Weak<CardCollector>) {
        DefaultLogManager.info("Setting collector for SecureTextFieldVM")
        this.collector = collector
    }
}
