/*
 * Models payout outcomes with the same case shapes as the payment states, four of the six carrying
 * PayoutData.
 */
package com.peldalio.shared.domain.model

import com.peldalio.shared.datasource.network.model.payout.PayoutData

sealed class PayoutState {
    class Success(val payoutData: PayoutData) : PayoutState()
    class Redirect(val payoutData: PayoutData, val redirectUrl: String) : PayoutState()
    class Failed(val payoutData: PayoutData, val errors: List<String>) : PayoutState()
    class Error(val errors: List<String>) : PayoutState()
    class RequireExtraAction(val actions: List<String>, val payoutData: PayoutData) : PayoutState()
    /**
     * Unknown is a singleton holding no data.
     */
    object Unknown : PayoutState()
}
