package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 分页结果
 */
data class PagedResponseDto<T>(
    @SerializedName("content") val content: List<T>,
    @SerializedName("page") val page: Int,
    @SerializedName("size") val size: Int,
    @SerializedName("totalElements") val totalElements: Long
)
