/*
 * Holds the signal data of one analysis as Gson reads it: outputSignal and timeAxis are declared
 * non-null, while the spectrum lists and extra map may be null.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class AnalysisResultDto(
    @SerializedName("outputSignal") val outputSignal: List<Double>,
    @SerializedName("timeAxis") val timeAxis: List<Double>,
    @SerializedName("frequencyAxis") val frequencyAxis: List<Double>? = null,
    @SerializedName("magnitude") val magnitude: List<Double>? = null,
    @SerializedName("phase") val phase: List<Double>? = null,
    @SerializedName("additionalData") val additionalData: Map<String, Any>? = null
)
