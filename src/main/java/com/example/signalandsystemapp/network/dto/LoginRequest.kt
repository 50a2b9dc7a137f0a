package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 登录请求（认证接口，以邮箱登录）
 */
data class LoginRequest(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
