package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 注册响应：成功时 result 为 "SUCCESS"，并带回令牌和用户ID
 */
data class RegisterResponseDto(
    @SerializedName("result") val result: String,
    @SerializedName("message") val message: String,
    @SerializedName("token") val token: String? = null,
    @SerializedName("userId") val userId: Int? = null
)
