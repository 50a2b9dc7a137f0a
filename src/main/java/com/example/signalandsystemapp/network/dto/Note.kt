package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 笔记
 */
data class Note(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
