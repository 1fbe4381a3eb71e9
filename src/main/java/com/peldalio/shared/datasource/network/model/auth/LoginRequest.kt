package com.peldalio.shared.datasource.network.model.auth

import kotlinx.serialization.Serializable

/**
 * The body of a login request.
 */
@Serializable
internal data class LoginRequest(
    val email: String,
    val password: String
)
