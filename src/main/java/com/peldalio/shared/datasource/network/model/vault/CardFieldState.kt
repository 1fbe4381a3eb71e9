package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import com.peldalio.shared.securevault.fields.FieldType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Adding @Parcelize will give us Parcelable.
@Serializable
@Parcelize
data class CardFieldState(
	@SerialName("isValid")
	val isValid: Boolean,
	@SerialName("errorMessage")
	val errorMessage: String? = null,
	@SerialName("formattedValue")
	val formattedValue: String,
	@SerialName("fieldType")
	val fieldType : FieldType,
	@SerialName("cardBrand")
	val cardBrand: CardBrand? = null,
	@SerialName("length")
	val length: Int? = null
) : Parcelable {
	// formattedValue is left out of the string form
	override fun toString() = "CardFieldState(isValid=$isValid, " +
			"errorMessage=$errorMessage, " +
			"fieldType=$fieldType, " +
			"cardBrand=$cardBrand, " +
			"length=$length)"
}
