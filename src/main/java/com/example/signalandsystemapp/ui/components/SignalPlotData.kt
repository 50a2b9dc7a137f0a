package com.example.signalandsystemapp.ui.components

import androidx.compose.ui.graphics.Color

/**
 * 信号绘图数据类
 */
data class SignalPlotData(
    val timeData: List<Double>,
    val signalData: List<Double>,
    val label: String,
    val color: Color
)
