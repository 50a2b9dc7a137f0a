/*
 * Sealed payment result whose only subtype, Success, carries the paid order's id.
 */
package com.example.signalandsystemapp.model

/**
 * 支付结果
 */
sealed class PaymentResult {
    data class Success(val orderId: String) : PaymentResult()
}
