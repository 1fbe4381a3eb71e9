/*
 * Holds SDK settings in separate atomic references: the public key and cross-platform version
 * start as null, the card form configuration starts at its default, and each setter replaces one
 * value outright.
 */
package com.peldalio.shared.di

import com.peldalio.shared.securevault.models.CardFormConfiguration
import com.peldalio.shared.util.DefaultLogManager

import kotlinx.atomicfu.atomic

/**
 * Internal thread-safe store for PeldaLio SDK configuration.
 * Uses atomic operations to ensure thread safety across multiple accesses.
 */
internal object PeldaLioStore {
    /**
     * Each value is its own atomic, so a reader may see a new key alongside an old version.
     */
    private val _publicKey = atomic<String?>(null)
    private val _crossPlatformVersion = atomic<String?>(null)

    internal val publicKey: String?
        get() = _publicKey.value

    internal val crossPlatformVersion: String?
        get() = _crossPlatformVersion.value

    private val _cardFormConfiguration = atomic(CardFormConfiguration())
    internal val cardFormConfiguration: CardFormConfiguration
        get() = _cardFormConfiguration.value


    fun setPublicKey(value: String?) {
        _publicKey.value = value
    }

    fun setCrossPlatformVersion(value: String?) {
        _crossPlatformVersion.value = value
    }

    fun setCardFormConfiguration(value: CardFormConfiguration) {
        // Logs the whole configuration before it is stored.
        DefaultLogManager.debug("setting configuration: $value")
        _cardFormConfiguration.value = value
    }
}
