package com.peldalio.shared.datasource.services

import com.peldalio.shared.datasource.network.model.vault.CardFields
import com.peldalio.shared.datasource.network.model.vault.VaultData

/**
 * isTempToken defaults to null, which is a separate state from false.
 */
internal interface VaultService {
    /**
     * Tokenizes card data.
     * @param accessToken The access token.
     * @param cardDetails The card details.
     * @param isTempToken Whether to return a temporary token.
     * @return The vault card model.
     */
    suspend fun postTokens(
        accessToken: String,
        cardDetails: CardFields,
        isTempToken: Boolean? = null
    ): VaultData?
}
