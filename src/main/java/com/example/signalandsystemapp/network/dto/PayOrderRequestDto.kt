package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 支付订单请求
 */
data class PayOrderRequestDto(
    @SerializedName("payment_method") val payment_method: String,
    @SerializedName("transaction_id") val transaction_id: String
)
