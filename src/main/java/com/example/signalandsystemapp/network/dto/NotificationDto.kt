package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 通知
 */
data class NotificationDto(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("type") val type: String,
    @SerializedName("read") val read: Boolean,
    @SerializedName("createdAt") val createdAt: String
)
