package com.peldalio.shared.securevault.exceptions

import com.peldalio.shared.errorhandling.ErrorType
import com.peldalio.shared.errorhandling.MHThrowable
import com.peldalio.shared.localization.LocalizationManager

/**
 * Each case is a singleton object, so its message is read from LocalizationManager once, when the
 * object is first initialized, and kept afterwards.
 */
sealed class VaultCollectNetworkError(message: String) :
    MHThrowable(message, type = ErrorType.NETWORK) {
    /**
     * The public API key needed to generate a token is missing.
     */
    object MissingPublicKey :
        VaultCollectNetworkError(LocalizationManager.getStrings().required_public_api_key_generate_token)

    /**
     * Tokenizing the card failed.
     */
    object TokenizationError :
        VaultCollectNetworkError(LocalizationManager.getStrings().tokenizing_card_error)
}
