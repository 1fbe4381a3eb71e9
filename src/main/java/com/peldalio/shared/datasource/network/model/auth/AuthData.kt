/*
 * Serializable pair of user and token; either stays null when its field is missing.
 */
package com.peldalio.shared.datasource.network.model.auth

import kotlinx.serialization.Serializable

@Serializable
data class AuthData(
    val user: User? = null,
    val token: AuthToken? = null
)
