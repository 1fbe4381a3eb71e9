/*
 * Holds one demo intent's id and name; either JSON key may be absent, which leaves that field
 * null.
 */
package com.peldalio.shared.datasource.network.model.sandbox

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DemoIntentItem(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
)
