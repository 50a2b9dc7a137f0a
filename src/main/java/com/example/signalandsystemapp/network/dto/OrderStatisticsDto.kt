package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 订单统计信息
 */
data class OrderStatisticsDto(
    @SerializedName("totalOrders") val totalOrders: Int,
    @SerializedName("paidOrders") val paidOrders: Int,
    @SerializedName("totalAmount") val totalAmount: Double
)
