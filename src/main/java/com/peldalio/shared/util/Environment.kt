package com.peldalio.shared.util

/**
 * Enum representing different environments used in the application.
 *
 * This enum defines the base URLs for various services across staging and production environments.
 */
enum class Environment(val baseUrl: String, val embedUrl: String, val vaultUrl: String, val debuggable: Boolean = false) {
    /**
     * Staging environment.
     */
    Staging(
        "https://staging-web.payments.example/api/v1.4/",
        "https://stg-embed.payments.example/embed/",
        "https://vault-staging.payments.example/api/v1/",
        true
    ),

    /**
     * Production environment.
     */
    Production(
        "https://web.payments.example/api/v1.4/",
        "https://embed.payments.example/embed/",
        "https://vault.payments.example/api/v1/",
        false
    )
}
