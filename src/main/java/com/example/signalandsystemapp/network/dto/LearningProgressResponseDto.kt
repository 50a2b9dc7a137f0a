package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 学习进度更新响应
 */
data class LearningProgressResponseDto(
    @SerializedName("result") val result: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: UserProgressDto? = null
)
