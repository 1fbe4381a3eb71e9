package com.peldalio.shared.datasource.network.model.auth

import kotlinx.serialization.Serializable

/**
 * The user a login answers with; missing keys decode as null.
 */
@Serializable
data class User(
    val id: String? = null,
    val email: String? = null
)
