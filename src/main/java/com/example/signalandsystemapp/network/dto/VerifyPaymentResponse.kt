package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 支付验证响应
 */
data class VerifyPaymentResponse(
    @SerializedName("success")
    val success: Boolean,          // 验证操作是否成功
    
    @SerializedName("verified")
    val verified: Boolean,         // 支付是否成功
    
    @SerializedName("membership_updated")
    val membershipUpdated: Boolean, // 会员状态是否已更新
    
    @SerializedName("message")
    val message: String?           // 响应消息
)
