/*
 * Holds an optional cvv, null unless given, with no serialization annotations.
 */
package com.peldalio.shared.datasource.network.model.common

data class MethodMetaData(
    val cvv: String? = null
)
