package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 更新笔记请求，为 null 的字段保持不变
 */
data class UpdateNoteRequest(
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null
)
