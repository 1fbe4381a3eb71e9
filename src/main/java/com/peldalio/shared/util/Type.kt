/*
 * Pairs each intent kind with its type string and the path suffix for its result endpoint, and
 * lets from resolve a type string back to an entry.
 */
package com.peldalio.shared.util

enum class Type(
    private val type: String,
    private val resultSuffix: String,
) {
    PAYMENT("payment", "client/payments/intents/"),
    PAYOUT("payout", "client/payout/intents/"),
    CARDS("card", "client/tokens/intents/"),
    VAULT("vault", "tokens/");

    fun getType(): String = type
    fun getResultSuffix(): String = resultSuffix

    companion object {
        /**
         * Matching is exact and case-sensitive, so an unknown string such as "Card" falls back to
         * PAYMENT instead of failing.
         */
        fun from(type: String): Type = entries.find { it.getType() == type } ?: PAYMENT
    }
}
