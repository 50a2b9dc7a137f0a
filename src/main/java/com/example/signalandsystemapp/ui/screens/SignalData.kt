/*
 * Pairs a time axis with original and processed sample lists plus string properties.
 */
package com.example.signalandsystemapp.ui.screens

data class SignalData(
    val timeAxis: List<Double>,        // 时间轴
    val originalSignal: List<Double>,   // 原始信号
    val processedSignal: List<Double>, // 处理后的信号
    val properties: Map<String, String> // 信号特性
)
