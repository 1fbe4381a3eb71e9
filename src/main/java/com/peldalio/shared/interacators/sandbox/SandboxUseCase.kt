package com.peldalio.shared.interacators.sandbox

import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentResponse
import com.peldalio.shared.datasource.services.SandboxService
import com.peldalio.shared.errorhandling.ErrorMapper

class SandboxUseCase(
    private val sandboxService: SandboxService
) {
    suspend fun getDemoIntents(accessToken: String): DemoIntentResponse {
        return try {
            sandboxService.getDemoIntents(accessToken)!!
        } catch (e: Throwable) {
            // Any Throwable from the service but a cancellation is rethrown as whatever
            // ErrorMapper.mapThrowable returns for it.
            throw ErrorMapper.mapThrowable(e)
        }
    }
}
