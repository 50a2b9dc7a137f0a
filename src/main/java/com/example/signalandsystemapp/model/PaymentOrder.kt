package com.example.signalandsystemapp.model

/**
 * 支付订单
 */
data class PaymentOrder(
    val orderId: String
)
