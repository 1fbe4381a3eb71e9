package com.peldalio.shared

import com.peldalio.shared.securevault.models.CardFormConfiguration
import com.peldalio.shared.util.Environment
import standin.PaymentApiStandIn

internal const val PUBLIC_KEY = "pk_test_standin"

/** A PeldaLio pointed at the stand-in through the base-URL setting, on the stand-in's seeded state. */
internal fun peldaLioOnStandIn(
    publicApiKey: String? = PUBLIC_KEY,
    configuration: CardFormConfiguration = CardFormConfiguration(),
): PeldaLio {
    System.setProperty("peldalio.host", PaymentApiStandIn.start())
    PaymentApiStandIn.reset()
    return PeldaLio(publicApiKey, Environment.Production, false, "2.4.0", cardFormConfiguration = configuration)
}
