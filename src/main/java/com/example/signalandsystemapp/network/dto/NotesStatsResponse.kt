package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 笔记统计响应
 */
data class NotesStatsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: NotesStats? = null
)
