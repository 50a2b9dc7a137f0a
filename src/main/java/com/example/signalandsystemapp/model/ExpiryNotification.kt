package com.example.signalandsystemapp.model

/**
 * Expiry notification data
 */
data class ExpiryNotification(
    val type: String,
    val message: String,
    val urgency: String
)
