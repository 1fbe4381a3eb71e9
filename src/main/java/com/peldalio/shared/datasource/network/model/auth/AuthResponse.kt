/*
 * Serializable response envelope holding an AuthData payload and a Status, each null when omitted.
 */
package com.peldalio.shared.datasource.network.model.auth

import com.peldalio.shared.datasource.network.model.payment.Status
import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(
    val data: AuthData? = null,
    val status: Status? = null
)
