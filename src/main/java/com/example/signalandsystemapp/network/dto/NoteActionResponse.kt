package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 创建或更新笔记的响应，data 为操作后的笔记
 */
data class NoteActionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: Note? = null
)
