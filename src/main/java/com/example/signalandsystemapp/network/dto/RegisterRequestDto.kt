package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 注册请求（用户接口），手机号和昵称可选
 */
data class RegisterRequestDto(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
    @SerializedName("confirmPassword") val confirmPassword: String,
    @SerializedName("email") val email: String,
    @SerializedName("verificationCode") val verificationCode: String,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("nickname") val nickname: String? = null
)
