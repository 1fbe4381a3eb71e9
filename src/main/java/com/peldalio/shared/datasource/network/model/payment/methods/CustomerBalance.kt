/*
 * Customer balance payment method, serializable with kotlinx.serialization and passable between
 * Android components as a Parcelable.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing keys decode to null, except type, which becomes
 * CUSTOMER_BALANCE.
 */
@Serializable
@Parcelize
data class CustomerBalance(
  val balance: Double? = null,
  val id: String? = null,
  val icon: String? = null,
  val isSelected: Boolean? = null,
  val type: MethodType? = MethodType.CUSTOMER_BALANCE
) : Parcelable
