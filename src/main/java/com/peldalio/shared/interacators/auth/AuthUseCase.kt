package com.peldalio.shared.interacators.auth

import com.peldalio.shared.datasource.network.model.auth.AuthResponse
import com.peldalio.shared.datasource.services.AuthService
import com.peldalio.shared.errorhandling.ErrorMapper

class AuthUseCase(private val authService: AuthService) {
    suspend fun login(email: String, password: String): AuthResponse {
        // Any Throwable but a cancellation leaves login only as whatever
        // ErrorMapper.mapThrowable returns.
        try {
            return authService.login(email, password)!!
        } catch (e: Throwable) {
            throw ErrorMapper.mapThrowable(e)
        }
    }
}
