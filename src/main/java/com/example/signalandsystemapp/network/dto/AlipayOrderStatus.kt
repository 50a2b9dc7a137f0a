package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 支付宝订单状态
 */
data class AlipayOrderStatus(
    @SerializedName("order_id")
    val orderId: String,

    @SerializedName("trade_no")
    val tradeNo: String?,  // 支付宝交易号

    @SerializedName("trade_status")
    val tradeStatus: String,

    @SerializedName("total_amount")
    val totalAmount: Double,

    @SerializedName("buyer_logon_id")
    val buyerLogonId: String?,

    @SerializedName("pay_time")
    val payTime: String?
)
