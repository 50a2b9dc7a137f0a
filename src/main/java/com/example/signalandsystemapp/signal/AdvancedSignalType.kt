/*
 * Nine basic signal kinds. The analysis screen maps each one to a display name and to one
 * generator call in generateBasicSignal, and only COMPLEX_EXPONENTIAL produces an imaginary part.
 */
package com.example.signalandsystemapp.signal

/**
 * 高级分析的基础信号类型：每种对应 AdvancedSignalGenerator 的一个信号生成函数。
 */
enum class AdvancedSignalType {
    COMPLEX_EXPONENTIAL, // 复指数信号 generateComplexExponential
    RAMP,                // 斜坡信号 generateRampSignal
    RECTANGULAR_PULSE,   // 矩形脉冲 generateRectangularPulse
    TRIANGULAR_PULSE,    // 三角脉冲 generateTriangularPulse
    GAUSSIAN_PULSE,      // 高斯脉冲 generateGaussianPulse
    SINC,                // 辛格函数 generateSincFunction
    UNIT_IMPULSE,        // 单位冲激 generateUnitImpulse
    UNIT_STEP,           // 单位阶跃 generateUnitStep
    EXPONENTIAL_DECAY    // 指数衰减 generateExponentialDecay
}
