/*
 * Bundles a card form's overall validity with one CardFieldState per FieldType, since map keys are
 * unique, and can be parcelled or serialized.
 */
package com.peldalio.shared.datasource.network.model.vault

import android.os.Parcelable
import com.peldalio.shared.securevault.fields.FieldType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
internal data class CardFormState(
    val isValid: Boolean,
    val fieldsState: Map<FieldType, CardFieldState>
) : Parcelable
