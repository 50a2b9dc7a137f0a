package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

// ==================== 信号分析相关DTOs ====================

/**
 * 信号分析请求
 */
data class AnalysisRequestDto(
    @SerializedName("signalType")
    val signalType: String,

    @SerializedName("analysisType")
    val analysisType: String,

    @SerializedName("parameters")
    val parameters: Map<String, Any>,

    @SerializedName("signalData")
    val signalData: List<Double>? = null
)
