package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 创建支付宝订单响应
 */
data class CreateAlipayOrderResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("data")
    val data: AlipayOrderData?,
    
    @SerializedName("message")
    val message: String?
)
