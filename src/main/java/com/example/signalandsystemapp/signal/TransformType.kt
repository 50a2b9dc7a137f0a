/*
 * LAPLACE and Z_TRANSFORM are evaluated at 201 frequency points, while FOURIER and DCT work on the
 * down-sampled signal.
 */
package com.example.signalandsystemapp.signal

/**
 * 变换分析的变换类型：每种对应 AdvancedSignalGenerator 的一个变换函数。
 */
enum class TransformType {
    LAPLACE,     // 拉普拉斯变换 computeLaplaceTransform
    Z_TRANSFORM, // Z变换 computeZTransform
    FOURIER,     // 傅里叶变换 computeFFT
    DCT          // 离散余弦变换 computeDCT
}
