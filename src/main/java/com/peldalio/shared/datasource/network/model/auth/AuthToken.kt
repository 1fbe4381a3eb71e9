package com.peldalio.shared.datasource.network.model.auth

import kotlinx.serialization.Serializable

/**
 * The token a login answers with; access is the token the sandbox calls send as Bearer.
 */
@Serializable
data class AuthToken(
    val access: String? = null
)
