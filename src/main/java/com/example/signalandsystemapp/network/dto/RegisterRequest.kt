package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 注册请求（认证接口），昵称可选
 */
data class RegisterRequest(
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("nickname") val nickname: String? = null
)
