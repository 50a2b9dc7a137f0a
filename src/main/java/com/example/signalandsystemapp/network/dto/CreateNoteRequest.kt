package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 创建笔记请求
 */
data class CreateNoteRequest(
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String
)
