package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 登录请求（用户接口），用户名或邮箱均可
 */
data class LoginRequestDto(
    @SerializedName("usernameOrEmail") val usernameOrEmail: String,
    @SerializedName("password") val password: String
)
