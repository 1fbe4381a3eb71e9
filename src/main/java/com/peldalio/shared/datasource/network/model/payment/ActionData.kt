/*
 * Models a serializable payment action payload that may carry a transaction, a redirect, both or
 * neither.
 */
package com.peldalio.shared.datasource.network.model.payment

import com.peldalio.shared.datasource.network.model.Redirect
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because both fields default to null, a payload that omits either key still decodes.
 */
@Serializable
data class ActionData(
    @SerialName("transaction")
    val transaction: Transaction? = null,
    @SerialName("redirect")
    val redirect: Redirect? = null
)
