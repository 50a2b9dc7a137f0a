package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 支付宝订单数据
 */
data class AlipayOrderData(
    @SerializedName("order_id")
    val orderId: String,

    @SerializedName("order_string")
    val orderString: String,  // 前端支付用

    @SerializedName("amount")
    val amount: Double,

    @SerializedName("subject")
    val subject: String,

    @SerializedName("create_time")
    val createTime: String?
)
