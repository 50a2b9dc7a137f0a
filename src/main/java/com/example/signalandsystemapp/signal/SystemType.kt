/*
 * Nine system kinds. In generateSystemData, FIRST_ORDER and SECOND_ORDER give time responses,
 * while the other seven give magnitude responses over frequency.
 */
package com.example.signalandsystemapp.signal

/**
 * 系统分析与滤波器设计的系统类型：每种对应 AdvancedSignalGenerator 的一个响应函数。
 */
enum class SystemType {
    FIRST_ORDER,  // 一阶系统 generateFirstOrderStepResponse
    SECOND_ORDER, // 二阶系统 generateSecondOrderResponse
    RC_LOWPASS,   // RC低通 rcLowpassResponse
    RC_HIGHPASS,  // RC高通 rcHighpassResponse
    BUTTERWORTH,  // 巴特沃斯 butterworthResponse
    CHEBYSHEV,    // 切比雪夫I型 chebyshevType1Response
    BESSEL,       // 贝塞尔 besselResponse
    ELLIPTIC,     // 椭圆 ellipticFilterResponse
    RLC           // RLC电路 rlcCircuitResponse
}
