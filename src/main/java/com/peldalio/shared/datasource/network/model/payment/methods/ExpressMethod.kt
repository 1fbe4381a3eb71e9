/*
 * Models one express payment option decoded from network JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable, along with its required billing and shipping fields
 * and native pay data.
 */
package com.peldalio.shared.datasource.network.model.payment.methods

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.NativePayData
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes; only type defaults to
 * EXPRESS_METHOD, and SerialName maps the snake_case keys.
 */
@Serializable
@Parcelize
data class ExpressMethod(
    val id: String? = null,
    val title: String? = null,
    val isSelected: Boolean? = null,
    @SerialName("confirmation_required")
    val confirmationRequired: Boolean? = null,
    val icons: List<String>? = null,
    val type: MethodType? = MethodType.EXPRESS_METHOD,
    @SerialName("required_billing_fields")
    val requiredBillingFields: List<InputField>? = null,
    @SerialName("required_shipping_fields")
    val requiredShippingFields: List<InputField>? = null,
    @SerialName("native_pay_data")
    val nativePayData: NativePayData? = null,
) : Parcelable
