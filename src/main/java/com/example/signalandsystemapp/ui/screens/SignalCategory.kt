package com.example.signalandsystemapp.ui.screens

/**
 * Declaration order fixes each ordinal and the order of entries.
 */
enum class SignalCategory {
    BASIC_SIGNALS,      // 基础信号理论
    SYSTEM_ANALYSIS,    // 系统分析方法
    FOURIER_ANALYSIS,   // 傅里叶分析
    SAMPLING_ANALYSIS,  // 采样分析
    TRANSFORM_ANALYSIS, // 变换分析
    FILTER_DESIGN,      // 滤波器设计
    ADVANCED_TOPICS     // 高级专题
}
