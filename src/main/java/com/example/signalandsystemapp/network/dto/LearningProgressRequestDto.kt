package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 学习进度更新请求
 */
data class LearningProgressRequestDto(
    @SerializedName("topicId") val topicId: String,
    @SerializedName("progress") val progress: Double,
    @SerializedName("timeSpent") val timeSpent: Long
)
