/*
 * Gson maps an analysis reply to this class; analysisId and resultData stay null when the JSON
 * lacks them.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class AnalysisResponseDto(
    @SerializedName("result") val result: String,
    @SerializedName("message") val message: String,
    @SerializedName("analysisId") val analysisId: Int? = null,
    @SerializedName("resultData") val resultData: AnalysisResultDto? = null
)
