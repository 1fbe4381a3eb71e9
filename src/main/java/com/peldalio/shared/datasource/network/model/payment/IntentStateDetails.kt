/*
 * Models each state a payment intent can report as one sealed hierarchy that kotlinx.serialization
 * decodes polymorphically, picking the subclass whose @SerialName matches the discriminator value.
 * States that carry data are data classes wrapping that step's payload, such as installment plans,
 * form fields, methods, a URL, native pay data or a CVV field. States without data are data
 * objects. Every type is Parcelable, so a decoded state can travel through Android bundles, and
 * SavedCardCVV can also be built in code from card token data.
 */
package com.peldalio.shared.datasource.network.model.payment

import android.os.Parcelable
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputField
import com.peldalio.shared.datasource.network.model.payment.billingfields.InputFieldType
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlan
import com.peldalio.shared.datasource.network.model.payment.methods.IntentMethods
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable()
@Parcelize
sealed class IntentStateDetails : Parcelable {

    /**
     * This property has no default, so with default Json settings the key must be present, though
     * its value may be null.
     */
    @Serializable
    @SerialName("installment_plans")
    @Parcelize
    data class InstallmentPlans(
        val installmentPlans: List<InstallmentPlan>?
    ) : IntentStateDetails()

    /**
     * Every field defaults to null, so a form_fields payload may leave out any of them.
     */
    @Serializable
    @SerialName("form_fields")
    @Parcelize
    data class FormFields(
        val tokenizeCardInfo: TokenizeCardInfo? = null,
        val billingFields: List<InputField>? = null,
        val shippingFields: List<InputField>? = null
    ) : IntentStateDetails()


    /**
     * The methods field is non-null and has no default, so a method_selection payload that omits
     * it or sends null fails to decode.
     */
    @Serializable
    @SerialName("method_selection")
    @Parcelize
    data class MethodSelection(val methods: IntentMethods) : IntentStateDetails()

    /**
     * Object states carry no fields; only the discriminator value is read.
     */
    @Serializable
    @SerialName("closed")
    @Parcelize
    data object Closed : IntentStateDetails()

    @Serializable
    @SerialName("expired")
    @Parcelize
    data object Expired : IntentStateDetails()

    @Serializable
    @SerialName("card_intent_failed")
    @Parcelize
    data object CardIntentFailed : IntentStateDetails()

    @Serializable
    @SerialName("card_intent_successful")
    @Parcelize
    data object CardIntentSuccessful : IntentStateDetails()

    /**
     * Both fields are nullable but have no default, so with default Json settings each key must
     * appear even when its value is null.
     */
    @Serializable
    @SerialName("url_to_render")
    @Parcelize
    data class UrlToRender(
        val url: String?,
        val renderStrategy: RenderStrategy?
    ) : IntentStateDetails()

    /**
     * The nativePayData field follows the same rule: it may be null, but its key is required.
     */
    @Serializable
    @SerialName("native_pay")
    @Parcelize
    data class NativePay(
        val nativePayData: NativePayData?,
    ) : IntentStateDetails()

    @Serializable
    @SerialName("processing")
    @Parcelize
    data object Processing : IntentStateDetails()

    @Serializable
    @SerialName("transaction_waiting_user_action")
    @Parcelize
    data object TransactionWaitingUserAction : IntentStateDetails()

    /**
     * The recommendedMethods field may be null, but like the other nullable fields without
     * defaults its key must still be present.
     */
    @Serializable
    @SerialName("transaction_failed")
    @Parcelize
    data class TransactionFailed(val recommendedMethods: IntentMethods?) : IntentStateDetails()

    @Serializable
    @SerialName("intent_form")
    @Parcelize
    data object IntentForm : IntentStateDetails()

    @Serializable
    @SerialName("intent_processed")
    @Parcelize
    data object IntentProcessed : IntentStateDetails()

    /**
     * The cvvField must be present and non-null; cardTokenData may be null but still needs its
     * key.
     */
    @Serializable
    @SerialName("saved_card_cvv")
    @Parcelize
    data class SavedCardCVV(
        val cvvField: InputField,
        val cardTokenData: CardTokenData?,
    ) : IntentStateDetails() {
        // Creates the state directly instead of decoding it, storing the given token as is beside
        // a fixed field.
        companion object {
            /**
             * Builds a CVV field locally; the arguments are positional, so their order must follow
             * the InputField constructor.
             */
            fun getDefaultCVVField(cardTokenData: CardTokenData) = SavedCardCVV(
                cvvField = InputField(
                    InputFieldType.Text,
                    "cvv",
                    null,
                    "CVV",
                    4,
                    true,
                    null,
                    null,
                    null,
                    3,
                    false,
                    null
                ),
                cardTokenData = cardTokenData
            )
        }
    }

}
