/*
 * Request body holding one required secret, encoded under the key "secret", and visible only
 * within this module.
 */
package com.peldalio.shared.datasource.network.model.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DeleteSavedCardRequest(
    @SerialName("secret")
    val secret: String
)
