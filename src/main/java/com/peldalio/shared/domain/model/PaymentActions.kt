/*
 * Groups string constants naming payment action states; REQUIRE_EXTERNAL_ACTION holds
 * "EXTERNAL_ACTION", so compare against the constant, not its name.
 */
package com.peldalio.shared.domain.model

object PaymentActions {
   const val REQUIRE_EXTERNAL_ACTION: String = "EXTERNAL_ACTION"
   const val PENDING_APPROVAL: String = "PENDING_APPROVAL"
   const val CONFIRMATION: String = "CONFIRMATION"
   const val SUCCESSFUL: String = "SUCCESSFUL"
   const val REDIRECT: String = "REDIRECT"
   const val IFRAME: String = "IFRAME"
   const val POPUP_IFRAME: String = "POPUP_IFRAME"
   const val INLINE_FAILED: String = "INLINE_FAILED"
   const val FAILED: String = "FAILED"

}
