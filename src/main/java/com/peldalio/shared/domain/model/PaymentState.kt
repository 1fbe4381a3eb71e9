/*
 * Models the outcomes of a payment request as a closed set of cases, four of the six carrying
 * PaymentInformation.
 */
package com.peldalio.shared.domain.model

import com.peldalio.shared.datasource.network.model.payment.PaymentInformation

sealed class PaymentState {
    class Success(val paymentInformation: PaymentInformation) : PaymentState()
    class Redirect(val paymentInformation: PaymentInformation, val redirectUrl: String) : PaymentState()
    class Failed(val paymentInformation: PaymentInformation, val errors: List<String>) : PaymentState()
    /**
     * Unlike Failed, Error carries only messages and no PaymentInformation.
     */
    class Error(val errors: List<String>) : PaymentState()
    class RequireExtraAction(val actions: List<String>, val paymentInformation: PaymentInformation) : PaymentState()
    object Unknown : PaymentState()
}
