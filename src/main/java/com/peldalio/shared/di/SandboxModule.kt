/*
 * Builds one SandboxUseCase on first access, backed by the network module's sandbox service.
 */
package com.peldalio.shared.di

import com.peldalio.shared.interacators.sandbox.SandboxUseCase

internal class SandboxModule(
    private val networkModule: NetworkModule
) {
    val sandboxUseCase: SandboxUseCase by lazy {
        SandboxUseCase(networkModule.sandboxService)
    }
}
