/*
 * Holds one signal ready for plotting: time-axis samples with real and optional imaginary values,
 * an optional frequency-domain series, a title, axis labels and extra string properties.
 */
package com.example.signalandsystemapp.ui.screens

import kotlin.collections.emptyList
import kotlin.collections.emptyMap

data class AdvancedSignalData(
    val xAxis: List<Double>,
    val yData: List<Double>,
    val imaginaryData: List<Double> = emptyList(),
    val frequencyAxis: List<Double> = emptyList(),
    val frequencyData: List<Double> = emptyList(),
    val title: String,
    val xLabel: String = "时间 (s)",
    val yLabel: String = "幅度",
    val properties: Map<String, String> = emptyMap()
)
