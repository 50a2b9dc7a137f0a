package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 已删除笔记的信息
 */
data class DeletedNoteInfo(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String
)
