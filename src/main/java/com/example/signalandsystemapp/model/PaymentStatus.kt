/*
 * Two-value payment state, PROCESSING or SUCCESS, with no failure value.
 */
package com.example.signalandsystemapp.model

/**
 * 支付状态
 */
enum class PaymentStatus {
    PROCESSING,
    SUCCESS
}
