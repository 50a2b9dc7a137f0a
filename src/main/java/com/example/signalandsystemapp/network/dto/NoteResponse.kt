package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 单个笔记响应
 */
data class NoteResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: Note? = null
)
