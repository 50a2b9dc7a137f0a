package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 更新用户信息请求
 */
data class UpdateUserRequestDto(
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("nickname") val nickname: String? = null
)
