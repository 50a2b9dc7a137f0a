package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 会员订单
 */
data class OrderDto(
    @SerializedName("id") val id: Long,
    @SerializedName("orderNumber") val orderNumber: String,
    @SerializedName("membershipType") val membershipType: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("status") val status: String,
    @SerializedName("createdAt") val createdAt: String
)
