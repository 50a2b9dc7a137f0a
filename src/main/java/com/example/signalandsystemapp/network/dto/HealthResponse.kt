package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 健康检查响应，缺少的字段为 null
 */
data class HealthResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("timestamp") val timestamp: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("totalUsers") val totalUsers: Int? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("database") val database: DatabaseInfo? = null
)
