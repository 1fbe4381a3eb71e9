/*
 * Declares a suspending email-and-password login that may return a null AuthResponse.
 */
package com.peldalio.shared.datasource.services

import com.peldalio.shared.datasource.network.model.auth.AuthResponse

interface AuthService {
    // Authentication methods
    suspend fun login(email: String, password: String): AuthResponse?
}
