package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 登录结果：令牌与用户信息
 */
data class LoginResponseDto(
    @SerializedName("token") val token: String? = null,
    @SerializedName("user") val user: UserDto? = null,
    @SerializedName("result") val result: String? = null,
    @SerializedName("message") val message: String? = null
)
