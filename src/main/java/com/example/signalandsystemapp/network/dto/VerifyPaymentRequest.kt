package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 支付验证请求
 */
data class VerifyPaymentRequest(
    @SerializedName("order_id")
    val orderId: String,           // 订单ID
    
    @SerializedName("trade_no")
    val tradeNo: String?,          // 支付流水号（可选）
    
    @SerializedName("user_id")
    val userId: String              // 用户ID
)
