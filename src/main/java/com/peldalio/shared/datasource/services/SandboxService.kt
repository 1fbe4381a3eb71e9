package com.peldalio.shared.datasource.services

import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentResponse

/**
 * The nullable result leaves callers to handle a missing demo intent response.
 */
interface SandboxService {
    /**
     * Retrieves all intent IDs and their current statuses for intents with given public access token.
     *
     * @param accessToken The public access token.
     * @return A list of demo intents.
     */
    suspend fun getDemoIntents(accessToken: String): DemoIntentResponse?
}
