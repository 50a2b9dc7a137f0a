package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 笔记列表响应：count 为本页条数，total 为总条数
 */
data class NotesListResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("count") val count: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("data") val data: List<Note>
)
