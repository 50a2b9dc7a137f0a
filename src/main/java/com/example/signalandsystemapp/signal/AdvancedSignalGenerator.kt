/*
 * Produces sampled test signals, transforms and frequency responses for a signals-and-systems
 * teaching app, all as stateless functions in one companion object. Most functions map an input
 * axis (time, sample index or frequency) point by point into a list of the same length, or into a
 * Pair of such lists holding real and imaginary parts or magnitude and phase. Spectral filtering
 * goes through the direct DFT and IDFT helpers at the end. frequencyDomainFiltering and
 * antiAliasingFilter transform the signal, mask the bins and invert it, and decimateSignal and
 * interpolateSignal call antiAliasingFilter around their resampling step. No state is kept between
 * calls, so the functions can be called in any order.
 */
package com.example.signalandsystemapp.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.acosh
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.cosh
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 信号生成器扩展功能
 * 提供更多高级信号处理和分析功能
 */
class AdvancedSignalGenerator {
    
    /**
     * Only the companion object has members, so callers write
     * AdvancedSignalGenerator.functionName(...) without creating an instance. The banner comments
     * group the functions into numbered sections plus the Laplace and Z parts.
     */
    companion object {
        
        // ======== 1. 基础信号类型扩展 ========
        
        /**
         * 1.1 复指数信号 f(t) = A·e^(σ+jω₀)t
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param sigma 实部衰减因子
         * @param omega0 角频率
         * @return 复数信号的实部和虚部
         */
        fun generateComplexExponential(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            sigma: Double = 0.0,
            omega0: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // Both lists are filled in timeAxis order, so index i of each holds the real or
            // imaginary part at timeAxis[i]. An empty axis returns two empty lists.
            val realPart = mutableListOf<Double>()
            val imagPart = mutableListOf<Double>()
            
            // Each sample is A·e^(σt)·(cos ω₀t + j·sin ω₀t). σ < 0 decays, and σ > 0 grows and
            // overflows to Infinity once σ·t passes about 709. Example: A = 2, σ = 0, ω₀ = 1 and t
            // = π/2 give a real part of about 0 and an imaginary part of 2.
            timeAxis.forEach { t ->
                val magnitude = amplitude * exp(sigma * t)
                val phase = omega0 * t
                realPart.add(magnitude * cos(phase))
                imagPart.add(magnitude * sin(phase))
            }
            
            return Pair(realPart, imagPart)
        }
        
        /**
         * 1.2 离散复指数序列 x[n] = A·e^(σ+jω₀)n
         * @param nAxis 离散时间轴数组
         * @param amplitude 幅度
         * @param sigma 实部衰减因子
         * @param omega0 角频率
         * @return 复数序列的实部和虚部
         */
        fun generateDiscreteComplexExponential(
            nAxis: List<Int>,
            amplitude: Double = 1.0,
            sigma: Double = 0.0,
            omega0: Double = PI / 4
        ): Pair<List<Double>, List<Double>> {
            // Same computation as generateComplexExponential, but driven by integer indices that
            // are widened to Double in sigma * n and omega0 * n.
            val realPart = mutableListOf<Double>()
            val imagPart = mutableListOf<Double>()
            
            // With σ = 0, the default ω₀ = π/4 repeats every 8 samples. n = 2 gives phase π/2, so
            // the real part is about 0 and the imaginary part is A, and negative n walk the unit
            // circle backwards.
            nAxis.forEach { n ->
                val magnitude = amplitude * exp(sigma * n)
                val phase = omega0 * n
                realPart.add(magnitude * cos(phase))
                imagPart.add(magnitude * sin(phase))
            }
            
            return Pair(realPart, imagPart)
        }
        
        /**
         * 1.3 斜坡信号 r(t) = t·u(t)
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param delay 起始时间
         * @return 斜坡信号数组
         */
        fun generateRampSignal(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // Shifts by delay and then clamps: the value is amplitude·(t − delay) from t = delay
            // onward and 0 before, and at t = delay it is 0 either way. Example: amplitude 2,
            // delay 1 and t = 2.5 give 3.0. A negative amplitude gives a falling ramp.
            return timeAxis.map { t ->
                val tAdjusted = t - delay
                if (tAdjusted >= 0) amplitude * tAdjusted else 0.0
            }
        }
        
        /**
         * 1.4 矩形脉冲 p(t) = u(t+τ/2) - u(t-τ/2)
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param width 脉宽
         * @param delay 中心时间
         * @return 矩形脉冲数组
         */
        fun generateRectangularPulse(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            width: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // The strict < leaves both edges open. With width 1 and delay 0, t = ±0.5 gives 0 and
            // t = 0.49 gives amplitude. A width of 0 or less never passes the test, so the result
            // is all zeros.
            return timeAxis.map { t ->
                if (abs(t - delay) < width / 2) amplitude else 0.0
            }
        }
        
        /**
         * 1.5 卷积信号生成器
         * @param signal1 信号1
         * @param signal2 信号2
         * @param timeStep 时间步长（用于连续信号）
         * @return 卷积结果
         */
        fun convolveSignals(
            signal1: List<Double>,
            signal2: List<Double>,
            timeStep: Double = 0.001
        ): List<Double> {
            // Full linear convolution: each y[i] sums signal1[j]·signal2[i − j] over the j for
            // which i − j is a valid index of signal2. The two nested loops cost O(n1·(n1 + n2)),
            // so long inputs slow down quickly.
            val result = mutableListOf<Double>()
            val n1 = signal1.size
            val n2 = signal2.size
            // The output length is n1 + n2 − 1. If one list is empty this is the other list's
            // length minus one, and the result is that many zeros. Two empty lists make it −1, and
            // the loop returns an empty list.
            val resultSize = n1 + n2 - 1
            
            for (i in 0 until resultSize) {
                var sum = 0.0
                for (j in 0 until n1) {
                    val k = i - j
                    if (k in 0 until n2) {
                        // timeStep turns the sum into a rectangle-rule approximation of the
                        // continuous convolution integral; pass 1.0 for plain discrete
                        // convolution. Example: [1, 1] with [1, 1] gives [1, 2, 1] at timeStep 1,
                        // and [0.001, 0.002, 0.001] at the default 0.001.
                        sum += signal1[j] * signal2[k] * timeStep
                    }
                }
                result.add(sum)
            }
            
            return result
        }
        
        // ======== 2. 系统响应信号 ========
        
        /**
         * 2.1 一阶系统的冲激响应
         * @param timeAxis 时间轴数组
         * @param timeConstant 时间常数
         * @return 冲激响应
         */
        fun generateFirstOrderImpulseResponse(
            timeAxis: List<Double>,
            timeConstant: Double = 1.0
        ): List<Double> {
            // (1/τ)·e^(−t/τ) has unit area over t ≥ 0, and negative times are 0. Example: τ = 0.5
            // gives 2.0 at t = 0 and 2·e^(−1) ≈ 0.736 at t = 0.5. τ = 0 gives Infinity at t = 0
            // and NaN elsewhere.
            return timeAxis.map { t ->
                if (t >= 0) {
                    1.0 / timeConstant * exp(-t / timeConstant)  // 单位冲激响应
                } else {
                    0.0
                }
            }
        }
        
        /**
         * 2.2 一阶系统的阶跃响应
         * @param timeAxis 时间轴数组
         * @param timeConstant 时间常数
         * @return 阶跃响应
         */
        fun generateFirstOrderStepResponse(
            timeAxis: List<Double>,
            timeConstant: Double = 1.0
        ): List<Double> {
            // 1 − e^(−t/τ) is the running integral of the impulse response above. It starts at 0,
            // reaches about 0.632 at t = τ and about 0.993 at t = 5τ, and is 0 for negative t.
            return timeAxis.map { t ->
                if (t >= 0) {
                    1.0 - exp(-t / timeConstant)  // 单位阶跃响应
                } else {
                    0.0
                }
            }
        }
        
        /**
         * 2.3 二阶系统响应（欠阻尼）
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param naturalFreq 自然频率
         * @param dampingRatio 阻尼比
         * @return 二阶系统的衰减振荡响应
         */
        fun generateSecondOrderResponse(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            naturalFreq: Double = 1.0,
            dampingRatio: Double = 0.3
        ): List<Double> {
            // dampingRatio 必须小于 1（欠阻尼）
            val alpha = dampingRatio * naturalFreq
            // α = ζ·ω_n sets the envelope decay. For ζ = 0.3 and ω_n = 1, α = 0.3 and ω_d = √0.91
            // ≈ 0.954. ζ = 1 gives ω_d = 0, a pure exponential. ζ > 1 makes the square root NaN,
            // so every t ≥ 0 yields NaN.
            val omega_d = naturalFreq * sqrt(1 - dampingRatio * dampingRatio)  // 阻尼固有频率
            
            // The output starts at amplitude at t = 0, because cos(0) = 1, and oscillates inside
            // ±amplitude·e^(−αt). Times before 0 give 0.
            return timeAxis.map { t ->
                if (t >= 0) {
                    amplitude * exp(-alpha * t) * cos(omega_d * t)
                } else {
                    0.0
                }
            }
        }
        
        // ======== 3. 傅里叶级数展开的信号 ========
        
        /**
         * 3.1 方波的傅里叶级数近似
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param frequency 频率
         * @param harmonics 谐波数量
         * @return 方波信号
         */
        fun generateFourierSeriesSquareWave(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            frequency: Double = 1.0,
            harmonics: Int = 10
        ): List<Double> {
            // Sums only the odd harmonics, each weighted 4A/(πn). The default harmonics = 10 uses
            // n = 1, 3, 5, 7, 9, so five terms, and harmonics of 0 or less leaves every sample at
            // 0. Near each jump the partial sum overshoots A by roughly 9% of the jump (the Gibbs
            // effect), however many terms are used.
            return timeAxis.map { t ->
                var sum = 0.0
                // The step-2 progression stops at the largest odd n ≤ harmonics, so harmonics 9
                // and 10 produce identical output.
                for (n in 1..harmonics step 2) {
                    sum += (4 * amplitude / (PI * n)) * sin(n * 2 * PI * frequency * t)
                }
                sum
            }
        }
        
        /**
         * 3.2 锯齿波的傅里叶级数近似
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param frequency 频率
         * @param harmonics 谐波数量
         * @return 锯齿波信号
         */
        fun generateFourierSeriesSawtooth(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            frequency: Double = 1.0,
            harmonics: Int = 10
        ): List<Double> {
            // Uses every harmonic 1..harmonics with weight 2A/(πn), positive for odd n and
            // negative for even n. The limit rises linearly from −A to A over each period, with
            // the jump at t = 1/(2·frequency) and every period after it.
            return timeAxis.map { t ->
                var sum = 0.0
                for (n in 1..harmonics) {
                    // (−1.0).pow(n + 1) is exactly ±1 for integer exponents, so this factor only
                    // flips the sign of even harmonics.
                    sum += (2 * amplitude / (PI * n)) * (-1.0).pow(n + 1) * sin(n * 2 * PI * frequency * t)
                }
                sum
            }
        }
        
        /**
         * 3.3 三角波的傅里叶级数近似
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param frequency 频率
         * @param harmonics 谐波数量
         * @return 三角波信号
         */
        fun generateTriangleWaveFourier(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            frequency: Double = 1.0,
            harmonics: Int = 10
        ): List<Double> {
            // Odd harmonics weighted 8A/(π²n²) fall off as 1/n², so this sum converges far faster
            // than the square wave and shows no visible overshoot. The limit peaks at exactly A at
            // t = 1/(4·frequency).
            return timeAxis.map { t ->
                var sum = 0.0
                for (n in 1..harmonics step 2) {
                    // (n − 1)/2 is the odd harmonic's position (0 for n = 1, 1 for n = 3, 2 for n
                    // = 5), so the signs run +, −, +, −. At the peak every sin term equals its
                    // sign, so all the terms add up.
                    val sign = if ((n - 1) / 2 % 2 == 0) 1.0 else -1.0
                    sum += sign * (8 * amplitude / (PI * PI * n * n)) * sin(n * 2 * PI * frequency * t)
                }
                sum
            }
        }
        
        /**
         * 3.4 计算三角函数形式的傅里叶级数系数
         * @param signal 输入信号
         * @param timeAxis 时间轴数组
         * @param harmonics 谐波数量
         * @return 直流分量(a0)、余弦系数(a_n)和正弦系数(b_n)
         */
        fun calculateTrigonometricCoefficients(
            signal: List<Double>,
            timeAxis: List<Double>,
            harmonics: Int = 10
        ): Triple<Double, List<Double>, List<Double>> {
            // The period is the span from the first to the last time point, and dt comes from the
            // first two points, so the axis must be evenly spaced with at least two points. An
            // empty axis throws NoSuchElementException from last(), a single point throws on
            // timeAxis[1], and equal endpoints make T zero and the results non-finite.
            val T = timeAxis.last() - timeAxis.first()
            val omega0 = 2 * PI / T
            val dt = timeAxis[1] - timeAxis[0]
            
            // 直流分量(a0)
            val a0 = signal.sum() * dt / T
            
            // a0 is Σx·dt/T. With N points spanning T = (N − 1)·dt, dt/T = 1/(N − 1), so a0 equals
            // Σx/(N − 1). Example: 5 samples of 1.0 give a0 = 1.25.
            val a_n = mutableListOf<Double>()
            val b_n = mutableListOf<Double>()
            
            // For each harmonic n, the inner loop forms rectangle-rule integrals of x·cos(nω₀t)
            // and x·sin(nω₀t) over all samples and scales them by 2/T. The cost is O(harmonics·N).
            // Index 0 of a_n and b_n belongs to n = 1. Example: densely sampled cos(ω₀t) gives
            // a_n[0] ≈ 1 and the other coefficients ≈ 0.
            for (n in 1..harmonics) {
                var an_sum = 0.0
                var bn_sum = 0.0
                
                // The indices come from signal, so timeAxis must have at least as many entries or
                // timeAxis[i] throws.
                for (i in signal.indices) {
                    val t = timeAxis[i]
                    an_sum += signal[i] * cos(n * omega0 * t) * dt
                    bn_sum += signal[i] * sin(n * omega0 * t) * dt
                }
                
                a_n.add(2 * an_sum / T)
                b_n.add(2 * bn_sum / T)
            }
            
            return Triple(a0, a_n, b_n)
        }
        
        /**
         * 3.5 指数形式的傅里叶级数
         * @param timeAxis 时间轴数组
         * @param xnReal 傅里叶系数实部
         * @param xnImag 傅里叶系数虚部
         * @param omega0 基波角频率
         * @return 合成信号
         */
        fun generateExponentialFourierSeries(
            timeAxis: List<Double>,
            xnReal: List<Double>,
            xnImag: List<Double>,
            omega0: Double = 2 * PI
        ): Pair<List<Double>, List<Double>> {
            val realPart = mutableListOf<Double>()
            val imagPart = mutableListOf<Double>()
            
            timeAxis.forEach { t ->
                var real = 0.0
                var imag = 0.0
                
                // 计算信号值
                val coeffCount = minOf(xnReal.size, xnImag.size)
                // The coefficient lists are read as harmonics centred on the middle entry, with
                // index = n + n_max. Five coefficients give n from −2 to 2 on indices 0..4. Four
                // coefficients also give −2..2, but n = 2 maps to index 4 and the range check
                // skips it, so entries 0..3 stand for n = −2..1. Entries past the shorter list's
                // length are never read.
                val n_min = -coeffCount / 2
                val n_max = coeffCount / 2
                
                for (n in n_min..n_max) {
                    val index = n + n_max
                    if (index in 0 until coeffCount) {
                        // Each term is X_n·e^(jnω₀t). The default ω₀ = 2π makes the fundamental
                        // period one time unit.
                        val phase = n * omega0 * t
                        val cosPhase = cos(phase)
                        val sinPhase = sin(phase)
                        
                        // 复数乘法
                        real += xnReal[index] * cosPhase - xnImag[index] * sinPhase
                        // Together with the line above, this is the complex product (Xr + jXi)(cos
                        // + j sin). With an odd count and conjugate-symmetric coefficients (X₋ₙ
                        // equal to the conjugate of Xₙ), the imaginary sums cancel to rounding
                        // error.
                        imag += xnReal[index] * sinPhase + xnImag[index] * cosPhase
                    }
                }
                
                realPart.add(real)
                imagPart.add(imag)
            }
            
            return Pair(realPart, imagPart)
        }
        
        // ======== 4. 连续时间信号扩展 ========
        
        /**
         * 4.1 高斯脉冲信号
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param sigma 标准差
         * @param delay 峰值时间
         * @return 高斯脉冲信号
         */
        fun generateGaussianPulse(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            sigma: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // The peak equals amplitude at t = delay and falls to about 0.607·amplitude one sigma
            // away. sigma = 0 divides by zero, giving NaN at t = delay and 0 everywhere else.
            return timeAxis.map { t ->
                val tAdjusted = t - delay
                amplitude * exp(-(tAdjusted * tAdjusted) / (2 * sigma * sigma))
            }
        }
        
        /**
         * 4.2 辛格(sinc)函数
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param bandwidth 带宽
         * @param delay 时间偏移
         * @return sinc函数信号
         */
        fun generateSincFunction(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            bandwidth: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // Normalized sinc, sin(πBτ)/(πBτ), with zeros at τ = k/B, so B = 2 puts zeros at ±0.5,
            // ±1 and so on. The 1e-10 window returns the limiting value instead of evaluating 0/0
            // at the centre. B = 0 makes the divisor 0 at every point outside that window.
            return timeAxis.map { t ->
                val tAdjusted = t - delay
                if (abs(tAdjusted) < 1e-10) {
                    amplitude  // 在t=0处，sinc(t)=1
                } else {
                    amplitude * sin(PI * bandwidth * tAdjusted) / (PI * bandwidth * tAdjusted)
                }
            }
        }
        
        /**
         * 4.3 矩形函数 rect(t/τ)
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param width 宽度参数τ
         * @param delay 中心时间
         * @return 矩形函数
         */
        fun generateRectFunction(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            width: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // Delegates straight to generateRectangularPulse, so the same open edges apply: |t −
            // delay| must be strictly less than width/2.
            return generateRectangularPulse(timeAxis, amplitude, width, delay)
        }
        
        /**
         * 4.4 三角形函数
         * @param timeAxis 时间轴数组
         * @param amplitude 幅度
         * @param width 宽度参数
         * @param delay 中心时间
         * @return 三角形函数
         */
        fun generateTriangleFunction(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            width: Double = 1.0,
            delay: Double = 0.0
        ): List<Double> {
            // Falls linearly from amplitude at the centre to 0 at ±width/2, so the base is width
            // wide, not 2·width. Example: width 2 and an offset of 0.5 give amplitude·0.5. The
            // edges themselves return 0 through the else branch.
            return timeAxis.map { t ->
                val tAdjusted = t - delay
                if (abs(tAdjusted) < width / 2) {
                    amplitude * (1 - 2 * abs(tAdjusted) / width)
                } else {
                    0.0
                }
            }
        }
        
        // ======== 5. 滤波等效信号 ========
        
        /**
         * 5.1 理想低通滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @return 滤波器增益和相位
         */
        fun idealLowpassFrequencyResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // Gains are linear 1 or 0, not dB like the section-7 responses. The test uses |omega|,
            // so negative frequencies mirror positive ones, and a frequency equal to the cutoff
            // passes.
            val magnitude = frequencies.map { omega ->
                if (abs(omega) <= cutoffFreq) 1.0 else 0.0
            }
            // The phase list is all zeros and has one entry per input frequency, matching the
            // magnitude list.
            val phase = frequencies.map { 0.0 }  // 零相位
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 5.2 理想高通滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @return 滤波器增益和相位
         */
        fun idealHighpassFrequencyResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // The cutoff itself passes here too, so |ω| = cutoff gets gain 1 from both the lowpass
            // and the highpass.
            val magnitude = frequencies.map { omega ->
                if (abs(omega) >= cutoffFreq) 1.0 else 0.0
            }
            val phase = frequencies.map { 0.0 }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 5.3 理想带通滤波器频率响应
         * @param frequencies 频率轴数组
         * @param lowerCutoff 下截止频率
         * @param upperCutoff 上截止频率
         * @return 滤波器增益和相位
         */
        fun idealBandpassFrequencyResponse(
            frequencies: List<Double>,
            lowerCutoff: Double = 0.5,
            upperCutoff: Double = 2.0
        ): Pair<List<Double>, List<Double>> {
            // Both band edges are inclusive. If lowerCutoff is greater than upperCutoff, no
            // frequency satisfies both tests and every gain is 0.
            val magnitude = frequencies.map { omega ->
                val absOmega = abs(omega)
                if (absOmega >= lowerCutoff && absOmega <= upperCutoff) 1.0 else 0.0
            }
            val phase = frequencies.map { 0.0 }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 5.4 信号通过理想滤波器的输出
         * @param signal 输入信号
         * @param filterResponse 滤波器频率响应
         * @return 滤波后的信号
         */
        fun frequencyDomainFiltering(
            signal: List<Double>,
            filterResponse: List<Double>
        ): List<Double> {
            // 简化实现：使用傅里叶变换进行频域滤波
            // 这里使用离散傅里叶变换(DFT)的简化版本
            val fftSignal = computeDFT(signal)
            
            // 频域滤波
            val filteredReal = mutableListOf<Double>()
            val filteredImag = mutableListOf<Double>()
            
            // The gains apply by DFT bin index, not by frequency value: entry i of filterResponse
            // multiplies bin i, and bins past its length get 0. One real gain scales both parts of
            // a bin, so kept bins keep their phase. computeIDFT returns only the real part, and
            // the result equals a real filtered signal when the gains satisfy g[i] = g[N − i].
            for (i in fftSignal.first.indices) {
                // Example: a 3-entry response on an 8-sample signal keeps bins 0–2 and zeroes bins
                // 3–7. Costs are those of computeDFT and computeIDFT, O(N²) each.
                val filterCoeff = if (i < filterResponse.size) filterResponse[i] else 0.0
                filteredReal.add(fftSignal.first[i] * filterCoeff)
                filteredImag.add(fftSignal.second[i] * filterCoeff)
            }
            
            // 逆傅里叶变换
            return computeIDFT(Pair(filteredReal, filteredImag))
        }
        
        // ======== 6. 采样对比 ========
        
        /**
         * 6.1 采样信号生成器
         * @param continuousSignal 连续信号
         * @param samplingRatio 采样步长（每step个点采样一次）
         * @return 采样信号
         */
        fun generateSampledSignal(
            continuousSignal: List<Double>,
            samplingRatio: Int = 4
        ): List<Double> {
            // Keeps indices 0, samplingRatio, 2·samplingRatio and so on, so a 10-point input with
            // ratio 4 yields elements 0, 4 and 8. A ratio of 0 or less makes step throw
            // IllegalArgumentException, and an empty input returns an empty list.
            val sampledSignal = mutableListOf<Double>()
            
            for (i in 0..continuousSignal.size - 1 step samplingRatio) {
                sampledSignal.add(continuousSignal[i])
            }
            
            return sampledSignal
        }
        
        /**
         * 6.2 生成混叠信号示例
         * @param timeAxis 时间轴数组
         * @param originalFreq 高频信号频率
         * @param samplingFreq 采样频率
         * @param amplitude 幅度
         * @return 高频信号和混叠后的低频信号
         */
        fun generateAliasedSignal(
            timeAxis: List<Double>,
            originalFreq: Double = 5.0,
            samplingFreq: Double = 8.0,
            amplitude: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // 高频信号
            val highFreqSignal = timeAxis.map { t -> amplitude * sin(2 * PI * originalFreq * t) }
            
            // 混叠后的低频信号（频率为|originalFreq - samplingFreq|）
            val aliasFreq = abs(originalFreq - samplingFreq)
            // The alias frequency is |originalFreq − samplingFreq|, which is 3 for the defaults 5
            // and 8. Both lists are evaluated at every timeAxis point and no sampling takes place,
            // so the second list is a continuous sine at the alias frequency, of the same length
            // as the first.
            val aliasedSignal = timeAxis.map { t -> amplitude * sin(2 * PI * aliasFreq * t) }
            
            return Pair(highFreqSignal, aliasedSignal)
        }
        
        /**
         * 6.3 零阶保持重建信号
         * @param sampledSignal 采样信号
         * @param upsampleFactor 上采样倍数
         * @return 重建的连续信号
         */
        fun zeroOrderHold(
            sampledSignal: List<Double>,
            upsampleFactor: Int = 4
        ): List<Double> {
            // Each sample is repeated upsampleFactor times, so N samples become N·upsampleFactor
            // points, e.g. [1, 2] with factor 3 gives [1, 1, 1, 2, 2, 2]. A factor of 0 or less
            // returns an empty list, because repeat then runs no iterations.
            val reconstructed = mutableListOf<Double>()
            
            for (i in sampledSignal.indices) {
                // 每个采样值保持upsampleFactor个点
                repeat(upsampleFactor) {
                    reconstructed.add(sampledSignal[i])
                }
            }
            
            return reconstructed
        }
        
        /**
         * 6.4 线性插值重建信号
         * @param sampledSignal 采样信号
         * @param upsampleFactor 上采样倍数
         * @return 重建的连续信号
         */
        fun linearInterpolation(
            sampledSignal: List<Double>,
            upsampleFactor: Int = 4
        ): List<Double> {
            // For each neighbouring pair, the left sample is written followed by upsampleFactor −
            // 1 evenly spaced points, and the last sample is appended once at the end. N samples
            // therefore give (N − 1)·upsampleFactor + 1 points. Example: [0, 4] with factor 4
            // gives [0, 1, 2, 3, 4].
            val reconstructed = mutableListOf<Double>()
            
            // A single sample skips this loop and returns just that sample. An empty input also
            // skips it, but the later last() call then throws NoSuchElementException.
            for (i in 0 until sampledSignal.size - 1) {
                // 添加当前点
                reconstructed.add(sampledSignal[i])
                
                // 线性插值
                val slope = (sampledSignal[i + 1] - sampledSignal[i]) / upsampleFactor
                // Factor 1 leaves this loop empty, so the input is copied unchanged. Factor 0
                // makes slope non-finite, but the loop is empty then as well, so only the original
                // samples appear.
                for (j in 1 until upsampleFactor) {
                    val interpolated = sampledSignal[i] + j * slope
                    reconstructed.add(interpolated)
                }
            }
            
            // 添加最后一个点
            reconstructed.add(sampledSignal.last())
            
            return reconstructed
        }
        
        /**
         * 6.5 辛格插值（理想插值）
         * @param sampledSignal 采样信号
         * @param samplingPeriod 采样周期
         * @param reconstructionPoints 重建的时间点
         * @return 重建的连续信号
         */
        fun sincInterpolation(
            sampledSignal: List<Double>,
            samplingPeriod: Double = 1.0,
            reconstructionPoints: List<Double>
        ): List<Double> {
            // Whittaker–Shannon sum: sample i sits at time i·samplingPeriod, counted from 0
            // whatever the reconstruction axis starts at, and each requested time t gets Σ
            // x[i]·sinc((t − iT)/T). The cost is O(points·samples). At t = kT every other term is
            // sin(mπ)/(mπ) ≈ 0, so the output reproduces x[k] up to rounding.
            val reconstructed = mutableListOf<Double>()
            
            reconstructionPoints.forEach { t ->
                var sum = 0.0
                
                sampledSignal.forEachIndexed { i, sample ->
                    val sincArg = t - i * samplingPeriod
                    
                    // sinc函数
                    val sincValue = if (abs(sincArg) < 1e-10) {
                        1.0
                    } else {
                        // x is π(t − iT)/T, so this sinc is 1 at its own sample instant and 0 at
                        // every other sample instant.
                        val x = sincArg * PI / samplingPeriod
                        sin(x) / x
                    }
                    
                    sum += sample * sincValue
                }
                
                reconstructed.add(sum)
            }
            
            return reconstructed
        }
        
        /**
         * 6.6 抗混叠滤波器
         * @param signal 输入信号
         * @param cutoffFreq 截止频率
         * @param timeStep 采样时间间隔
         * @return 滤波后的信号
         */
        fun antiAliasingFilter(
            signal: List<Double>,
            cutoffFreq: Double,
            timeStep: Double = 0.001
        ): List<Double> {
            // 简化的抗混叠滤波器实现
            // 使用理想低通滤波器
            val fftResult = computeDFT(signal)
            // N is the signal length. The DFT, the mask and the returned IDFT all have N entries,
            // so the output length always equals the input length. An empty signal gives an empty
            // result.
            val size = fftResult.first.size
            val filteredReal = mutableListOf<Double>()
            val filteredImag = mutableListOf<Double>()
            
            for (i in fftResult.first.indices) {
                // Bin spacing is 1/(N·timeStep), e.g. N = 1000 and timeStep = 0.001 give 1 Hz per
                // bin. Bins past N/2 are the negative frequencies, so bin i stands for min(i, N − i),
                // and it is kept when min(i, N − i)/(N·timeStep) ≤ cutoffFreq, with the cutoff
                // inclusive. The DFT and IDFT together cost O(N²).
                val freq = minOf(i, size - i) * (1.0 / (size * timeStep))
                
                // The mask depends on min(i, N − i), so bins i and N − i are always kept or
                // dropped together. Because of that symmetry the IDFT's real part is the lowpassed
                // real signal. Dropped bins are set to 0 rather than removed, which keeps the bin
                // positions intact.
                if (freq <= cutoffFreq) {
                    filteredReal.add(fftResult.first[i])
                    filteredImag.add(fftResult.second[i])
                } else {
                    filteredReal.add(0.0)
                    filteredImag.add(0.0)
                }
            }
            
            return computeIDFT(Pair(filteredReal, filteredImag))
        }
        
        /**
         * 6.7 信号抽取（下采样）
         * @param signal 输入信号
         * @param decimationFactor 抽取因子
         * @param applyAntiAlias 是否进行抗混叠滤波
         * @return 抽取后的信号
         */
        fun decimateSignal(
            signal: List<Double>,
            decimationFactor: Int = 2,
            applyAntiAlias: Boolean = true
        ): List<Double> {
            // 抗混叠滤波
            val filteredSignal = if (applyAntiAlias) {
                // The cutoff is 1/(2·decimationFactor) cycles per sample, i.e. 0.25 for factor 2, so
                // antiAliasingFilter reads it with timeStep 1.0.
                antiAliasingFilter(signal, 1.0 / (decimationFactor * 2.0), 1.0)
            } else {
                // With the filter off, the input list itself is used as the source for decimation.
                signal
            }
            
            // 抽取
            val decimatedSignal = mutableListOf<Double>()
            
            // Keeps indices divisible by decimationFactor, starting at 0, so a 7-point input with
            // factor 3 keeps indices 0, 3 and 6, and factor 1 keeps everything. Factor 0 makes i %
            // 0 throw ArithmeticException. With the filter on, that happens only after the full
            // O(N²) filtering.
            for (i in filteredSignal.indices) {
                if (i % decimationFactor == 0) {
                    decimatedSignal.add(filteredSignal[i])
                }
            }
            
            return decimatedSignal
        }
        
        /**
         * 6.8 信号插值（上采样）
         * @param signal 输入信号
         * @param interpolationFactor 插值因子
         * @param useIdealFilter 是否进行抗镜像滤波
         * @return 插值后的信号
         */
        fun interpolateSignal(
            signal: List<Double>,
            interpolationFactor: Int = 2,
            useIdealFilter: Boolean = true
        ): List<Double> {
            // 零插值
            val zeroInterpolated = mutableListOf<Double>()
            
            // Each sample is followed by interpolationFactor − 1 zeros, including the last sample,
            // so N samples become N·factor points. Example: [1, 2] with factor 2 gives [1, 0, 2,
            // 0].
            signal.forEach { sample ->
                zeroInterpolated.add(sample)
                // Factor 1 adds no zeros, and 0 or a negative factor also adds none because repeat
                // runs zero times.
                repeat(interpolationFactor - 1) {
                    zeroInterpolated.add(0.0)
                }
            }
            
            // 抗镜像滤波
            return if (useIdealFilter) {
                // Cutoff 0.5/factor cycles per sample; the gain factor restores the amplitude the
                // zeros spread out.
                antiAliasingFilter(zeroInterpolated, 0.5 / interpolationFactor, 1.0).map { it * interpolationFactor }
            } else {
                // Without the filter, the zero-stuffed list is returned as is, so the inserted
                // points stay at 0.
                zeroInterpolated
            }
        }
        
        // ======== 7. 电路与滤波器响应生成 ========
        
        /**
         * 7.1 RC低通滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @return 滤波器增益和相位
         */
        fun rcLowpassResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // Like the other section-7 responses, this returns magnitude in dB (20·log10 of the
            // linear gain) and phase in degrees, each list holding one entry per input frequency
            // in input order.
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                // The 2π factors cancel, so x is frequency/cutoffFreq. At x = 1 the gain is 1/√2 ≈
                // −3.01 dB with −45°, and at x = 10 it is about −20.04 dB with −84.3°.
                val mag = 1.0 / sqrt(1 + x.pow(2))
                val ph = -atan(x)
                
                // Frequency 0 gives 0 dB and 0°. A negative frequency gives the same magnitude as
                // its positive counterpart and a positive phase, because atan is odd.
                magnitude.add(20 * log10(mag))  // 转换为分贝
                phase.add(ph * 180 / PI)        // 转换为度数
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.2 RC高通滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @return 滤波器增益和相位
         */
        fun rcHighpassResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                // The gain is x/√(1 + x²): −3.01 dB with +45° at x = 1, and near 0 dB with phase
                // approaching 0° far above the cutoff. Frequency 0 gives gain 0, and log10 turns
                // it into −Infinity dB. A negative frequency gives a negative gain, whose log10 is
                // NaN.
                val mag = x / sqrt(1 + x.pow(2))
                val ph = PI / 2 - atan(x)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.3 巴特沃斯滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @param order 滤波器阶数
         * @return 滤波器增益和相位
         */
        fun butterworthResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0,
            order: Int = 2
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                // 1/√(1 + x^(2·order)) is −3.01 dB at x = 1 for every order, and above the cutoff
                // it falls about 20·order dB per decade. Order 2 at x = 10 gives about −40 dB.
                val mag = 1.0 / sqrt(1 + x.pow(2 * order))
                // The phase is −order·atan(x), so order 2 reports −90° at x = 1 and approaches
                // −180° as x grows.
                val ph = -order * atan(x)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.4 贝塞尔滤波器频率响应（简化版）
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @param order 滤波器阶数
         * @return 滤波器增益和相位
         */
        fun besselResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0,
            order: Int = 2
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                
                // 简化的贝塞尔滤波器模型
                // 实际的贝塞尔滤波器需要使用贝塞尔多项式
                val mag: Double
                // The order chooses a closed-form branch, and orders 1–4 each give exactly 1 (0
                // dB) at x = 0. Example: order 2 gives 3/√16 = 0.75 at x = 1, about −2.5 dB. Order
                // 3 gives 15/√225 and order 4 gives 105/√11025 at DC, both 1.
                if (order == 1) {
                    mag = 1.0 / sqrt(1 + x * x)
                } else if (order == 2) {
                    mag = 3.0 / sqrt(9 + 6 * x * x + x.pow(4))
                } else if (order == 3) {
                    val denominator = 225.0 + 90 * x * x + 15 * x.pow(4) + x.pow(6)
                    mag = 15.0 / sqrt(denominator)
                } else if (order == 4) {
                    val denominator = 11025.0 + 4410 * x * x + 315 * x.pow(4) + 
                                      45 * x.pow(6) + x.pow(8)
                    mag = 105.0 / sqrt(denominator)
                } else {
                    // 一般情况的近似
                    val x2 = x * x
                    // Every other order, including 0 and negative values, takes this cubic form.
                    // It is 1 at x = 0, and at x = 1 the divisor is 1 + 1 + 1/3 + 1/15 = 2.4, so
                    // the gain is about 0.417 (−7.6 dB). abs keeps the gain positive before the
                    // log.
                    mag = abs(1.0 / (x + 1.0 + x2 / 3.0 + x2 * x / 15.0))
                }
                
                // The phase uses the same −order·atan(x) form as butterworthResponse, whichever
                // gain branch was taken.
                val ph = -order * atan(x)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.5 切比雪夫I型滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @param order 滤波器阶数
         * @param ripple 通带纹波（分贝）
         * @return 滤波器增益和相位
         */
        fun chebyshevType1Response(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0,
            order: Int = 2,
            ripple: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // 计算纹波参数
            val epsilon: Double = sqrt(10.0.pow(ripple / 10.0) - 1.0)
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                
                val mag: Double
                // ε = √(10^(ripple/10) − 1), so a 1 dB ripple gives ε ≈ 0.509. Inside |x| ≤ 1,
                // cos(order·acos x) swings between −1 and 1, so the gain ripples between 1 (0 dB)
                // and 1/√(1 + ε²), which is −ripple dB.
                if (abs(x) <= 1.0) {
                    // 通带：纹波
                    val cheb: Double = cos(order * acos(x))
                    mag = 1.0 / sqrt(1 + epsilon * epsilon * cheb * cheb)
                } else {
                    // 阻带：单调衰减
                    val cheb: Double = if (x > 1.0) {
                        // Outside the band, the cosh form grows quickly. Order 2 at x = 2 gives
                        // cosh(2·acosh 2) = 7, so with ε² ≈ 0.259 the gain is 1/√(1 + 0.259·49) ≈
                        // −11.4 dB.
                        cosh(order * acosh(x))
                    } else {
                        (-1.0).pow(order.toDouble()) * cosh(order * acosh(-x))
                    }
                    // Only cheb² enters the gain, so the (−1)^order sign on the negative-x branch
                    // does not change the magnitude.
                    mag = 1.0 / sqrt(1 + epsilon * epsilon * cheb * cheb)
                }
                
                // 简化的相位响应
                val ph = -order * atan(x)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.6 切比雪夫II型滤波器频率响应
         * @param frequencies 频率轴数组
         * @param cutoffFreq 止带起始频率
         * @param order 滤波器阶数
         * @param stopbandRipple 阻带衰减（分贝）
         * @return 滤波器增益和相位
         */
        fun chebyshevType2Response(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0,
            order: Int = 2,
            stopbandRipple: Double = 20.0
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // 计算纹波参数
            val epsilon = 1.0 / sqrt(10.0.pow(stopbandRipple / 10.0) - 1.0)
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                
                val cheb: Double
                if (abs(x) <= 1.0) {
                    cheb = cos(order * acos(x))
                } else if (x > 1.0) {
                    cheb = cosh(order * acosh(x))
                } else {
                    // 对于负数x，使用镜像条件
                    val power = (-1.0).pow(order.toDouble())
                    cheb = power * cosh(order * acosh(-x))
                }
                
                // For |x| ≤ 1 the gain is the constant 1/√(1 + ε²), about −0.04 dB for A = 20.
                // Above that it is 1/√(1 + 1/(ε²·cheb²)). Example: order 2 at x = 2 gives 1/√(1 +
                // 1/0.495) ≈ 0.575, about −4.8 dB.
                val mag = 1.0 / 
                    if (abs(x) > 1.0) sqrt(1 + 1.0 / (epsilon * epsilon * cheb * cheb)) 
                    else sqrt(1 + epsilon * epsilon)
                
                // 简化的相位响应
                val ph = -order * atan(x)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.7 椭圆滤波器频率响应（简化版）
         * @param frequencies 频率轴数组
         * @param cutoffFreq 截止频率
         * @param order 滤波器阶数
         * @param passbandRipple 通带纹波（分贝）
         * @param stopbandRipple 阻带衰减（分贝）
         * @return 滤波器增益和相位
         */
        fun ellipticFilterResponse(
            frequencies: List<Double>,
            cutoffFreq: Double = 1.0,
            order: Int = 2,
            passbandRipple: Double = 1.0,
            stopbandRipple: Double = 40.0
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // 简化的椭圆滤波器模型
            val epsilon = sqrt(10.0.pow(passbandRipple / 10.0) - 1.0)
            // A converts stopbandRipple from dB into a linear amplitude ratio, so 40 dB gives A =
            // 100 and the stopband term starts at A² = 10⁴.
            val A = 10.0.pow(stopbandRipple / 20.0)
            
            frequencies.forEach { frequency ->
                val x = 2 * PI * frequency / (2 * PI * cutoffFreq)
                
                // 简化的椭圆函数近似
                val mag: Double
                // Inside |x| ≤ 1 the gain uses the same Chebyshev ripple formula as
                // chebyshevType1Response, with ε taken from passbandRipple, so a 1 dB ripple again
                // gives ε ≈ 0.509.
                if (abs(x) <= 1.0) {
                    // 通带
                    val cheb = cos(order * acos(x))
                    mag = 1.0 / sqrt(1 + epsilon * epsilon * cheb * cheb)
                } else {
                    // 阻带（简化的椭圆函数）
                    val ellipticTerm = (A * A - 1.0) * x.pow(2 * order) + 1.0
                    // Just above x = 1 the term is (A² − 1) + 1 = A², so the gain is 1/A, i.e.
                    // −stopbandRipple dB, and the term grows with x, so the gain stays below it.
                    mag = sqrt(1.0 / ellipticTerm)
                }
                
                // 简化的相位
                val ph = -order * atan(x) * 0.8
                
                // The phase computed above is scaled by 0.8, so order 2 at x = 1 reports −72°
                // instead of the −90° of the other models.
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.8 RLC电路频率响应
         * @param frequencies 频率轴数组
         * @param R 电阻
         * @param L 电感
         * @param C 电容
         * @return 电路增益和相位
         */
        fun rlcCircuitResponse(
            frequencies: List<Double>,
            R: Double = 1.0,
            L: Double = 1.0,
            C: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val omega = 2 * PI * frequency
                // 传递函数 H(jω) = 1 / (1 + jωRC - ω²LC)
                val denominatorReal = 1 - L * C * omega * omega
                // H = 1/(1 − ω²LC + jωRC), with ω = 2πf. At f = 0 the gain is 0 dB and the phase
                // 0°. At resonance ω = 1/√(LC) the real part vanishes, so the gain is 1/(ωRC) with
                // −90°. For R = L = C = 1 that is f ≈ 0.159 and 0 dB.
                val denominatorImag = R * C * omega
                
                val denomMagnitude = sqrt(denominatorReal * denominatorReal + 
                                         denominatorImag * denominatorImag)
                val mag = 1.0 / denomMagnitude
                // atan2 tracks the quadrant. Above resonance the real part turns negative while
                // the imaginary part stays positive, so the phase moves from −90° toward −180°
                // instead of jumping back.
                val ph = -atan2(denominatorImag, denominatorReal)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.9 离散时间滤波器频率响应（IIR滤波器）
         * @param frequencies 频率轴数组
         * @param bCoeffs 分子系数
         * @param aCoeffs 分母系数
         * @return 滤波器增益和相位
         */
        fun iirFilterResponse(
            frequencies: List<Double>,
            bCoeffs: List<Double>,
            aCoeffs: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // frequency is read as normalized cycles per sample, ω = 2πf, so 0.5 is the Nyquist
            // point. Each sum is Σ c_k·e^(−jkω), meaning coefficient k multiplies z^(−k), with the
            // lowest delay first.
            frequencies.forEach { frequency ->
                val omega = 2 * PI * frequency
                // 计算分子多项式
                var numReal = 0.0
                var numImag = 0.0
                bCoeffs.forEachIndexed { k, coeff ->
                    val angle = -k * omega
                    numReal += coeff * cos(angle)
                    numImag += coeff * sin(angle)
                }
                
                // 计算分母多项式
                var denReal = 0.0
                var denImag = 0.0
                aCoeffs.forEachIndexed { k, coeff ->
                    val angle = -k * omega
                    denReal += coeff * cos(angle)
                    denImag += coeff * sin(angle)
                }
                
                // 计算传递函数
                val numMag = sqrt(numReal * numReal + numImag * numImag)
                val denMag = sqrt(denReal * denReal + denImag * denImag)
                // Example: b = [1, 1] and a = [1] give 2 (+6.02 dB) at f = 0. At f = 0.5 the
                // numerator is zero up to rounding, giving a very large negative dB value. A
                // denominator that vanishes makes the gain Infinity.
                val mag = numMag / denMag
                
                // 计算相位
                val numPhase = atan2(numImag, numReal)
                val denPhase = atan2(denImag, denReal)
                // The phase is the difference of two atan2 angles and is not wrapped, so it can
                // range over ±360°.
                val ph = numPhase - denPhase
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.10 有限冲激响应（FIR）滤波器频率响应
         * @param frequencies 频率轴数组
         * @param hCoeffs 滤波器系数
         * @return 滤波器增益和相位
         */
        fun firFilterResponse(
            frequencies: List<Double>,
            hCoeffs: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            frequencies.forEach { frequency ->
                val omega = 2 * PI * frequency
                // 计算频率响应
                var real = 0.0
                var imag = 0.0
                
                // Same evaluation as iirFilterResponse with a denominator of 1: H = Σ
                // h_k·e^(−jkω). A two-tap average [0.5, 0.5] gives 0 dB at f = 0 and −3.01 dB with
                // −45° at f = 0.25.
                hCoeffs.forEachIndexed { k, coeff ->
                    val angle = -k * omega
                    real += coeff * cos(angle)
                    imag += coeff * sin(angle)
                }
                
                val mag = sqrt(real * real + imag * imag)
                val ph = atan2(imag, real)
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 7.11 系统稳定性检查
         * @param poles 极点列表
         * @return 是否稳定
         */
        fun checkStability(poles: List<Pair<Double, Double>>): Boolean {
            // 检查所有极点是否在左半平面
            return poles.all { (real, _) ->
                real < 0  // 实部为负
            }
        }
        
        /**
         * 7.12 因果性检查
         * @param impulseResponse 冲激响应
         * @param timeAxis 时间轴
         * @return 是否因果
         */
        fun checkCausality(
            impulseResponse: List<Double>,
            timeAxis: List<Double>
        ): Boolean {
            // 检查t < 0时冲激响应是否为0
            return impulseResponse.indices.all { i ->
                if (timeAxis[i] < 0.0) {
                    // Index i of the response is paired with timeAxis[i]. Any sample at a negative
                    // time whose magnitude exceeds 1e-10 makes the result false, and non-negative
                    // times are never checked. An empty response returns true, and a shorter
                    // timeAxis throws on indexing.
                    !(abs(impulseResponse[i]) > 1e-10)
                } else {
                    true
                }
            }
        }
        
        /**
         * 7.13 计算系统的频率响应（传递函数到频域）
         * @param numerator 传递函数分子
         * @param denominator 传递函数分母
         * @param frequencies 频率轴
         * @return 频率响应
         */
        fun computeFrequencyResponse(
            numerator: List<Double>,
            denominator: List<Double>,
            frequencies: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // The coefficients are read highest power first: entry i multiplies ω^(size − 1 − i),
            // with ω = 2πf. Example: numerator [1] and denominator [1, 1] at f = 1/(2π), so ω = 1,
            // give 1/2, about −6.02 dB.
            frequencies.forEach { frequency ->
                val omega = 2 * PI * frequency
                // H(s) = (b_n*s^n + ... + b_0) / (a_m*s^m + ... + a_0)
                // 简化：以ω的实数幂代替s的幂
                
                // 分子
                var numReal = 0.0
                // numImag and denImag stay 0, so both sums are real. The phase then comes out as
                // 0° or ±180°, depending only on the signs of the two sums.
                var numImag = 0.0
                numerator.forEachIndexed { i, coeff ->
                    val power = numerator.size - 1 - i
                    val real = coeff * omega.pow(power.toDouble())
                    numReal += real
                }
                
                // 分母
                var denReal = 0.0
                var denImag = 0.0
                denominator.forEachIndexed { i, coeff ->
                    val power = denominator.size - 1 - i
                    val real = coeff * omega.pow(power.toDouble())
                    denReal += real
                }
                
                // 计算增益
                val numMag = sqrt(numReal * numReal + numImag * numImag)
                val denMag = sqrt(denReal * denReal + denImag * denImag)
                val mag = numMag / denMag
                
                // 计算相位
                val numPhase = atan2(numImag, numReal)
                val denPhase = atan2(denImag, denReal)
                val ph = numPhase - denPhase
                
                magnitude.add(20 * log10(mag))
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        // ======== 8. 频率轴与离散信号生成 ========
        
        /**
         * 8.1 生成频率轴
         * @param startFreq 最小频率
         * @param endFreq 最大频率
         * @param numPoints 采样点数
         * @param logScale 是否使用对数刻度
         * @return 频率轴数组
         */
        fun generateFrequencyAxis(
            startFreq: Double = 0.1,
            endFreq: Double = 100.0,
            numPoints: Int = 1000,
            logScale: Boolean = true
        ): List<Double> {
            // Log mode spaces the points evenly in log10 between the limits. For example, 0.1 to
            // 100 with 4 points gives 0.1, 1, 10 and 100 up to rounding. startFreq must be
            // positive, since log10 of 0 is −Infinity and of a negative number is NaN.
            return if (logScale) {
                val logMin = log10(startFreq)
                val logMax = log10(endFreq)
                // numPoints = 1 divides by zero, which makes step non-finite and the single point
                // NaN. numPoints of 0 or less yields an empty list, because the range is empty.
                val step = (logMax - logMin) / (numPoints - 1)
                (0 until numPoints).map { 10.0.pow(logMin + it * step) }
            } else {
                // Linear mode gives startFreq + i·step, landing on endFreq at the last index up to
                // rounding. For example, 0 to 10 with 11 points gives 0, 1, …, 10.
                val step = (endFreq - startFreq) / (numPoints - 1)
                (0 until numPoints).map { startFreq + it * step }
            }
        }
        
        /**
         * 8.2 生成整数轴（用于离散信号）
         * @param start 起始索引
         * @param end 结束索引
         * @return 整数轴数组
         */
        fun generateIntegerAxis(
            start: Int = -10,
            end: Int = 10
        ): List<Int> {
            // Both ends are inclusive, so the defaults −10..10 give 21 values, and start > end
            // gives an empty list.
            return (start..end).toList()
        }
        
        // ======== 拉普拉斯变换扩展 ========
        
        /**
         * 拉普拉斯单边变换计算
         * @param timeSignal 时域信号
         * @param timeAxis 时间轴
         * @param sReal s的实部
         * @param sImag s的虚部
         * @param maxTime 最大积分时间（用于有限长信号）
         * @return 拉普拉斯变换结果 (实部, 虚部)
         */
        fun computeLaplaceTransform(
            timeSignal: List<Double>,
            timeAxis: List<Double>,
            sReal: Double = 0.0,
            sImag: Double = 1.0,
            maxTime: Double = 10.0
        ): Pair<Double, Double> {
            // Rectangle-rule sum of x(t)·e^(−σt)·e^(−jωt)·dt for s = σ + jω. dt is the first
            // spacing, or 0.01 for a single point, so the axis has to be evenly spaced for the sum
            // to approximate the integral.
            val dt: Double = if (timeAxis.size > 1) timeAxis[1] - timeAxis[0] else 0.01
            var resultReal = 0.0
            var resultImag = 0.0
            
            for (i in timeSignal.indices) {
                val t = timeAxis[i]
                // The loop stops at the first sample past maxTime, so anything after it is ignored
                // even if its time is smaller. Negative times earlier in the list are included as
                // given.
                if (t > maxTime) break  // 忽略超过最大积分时间的信号
                
                val expTerm = exp(-sReal * t)
                // cos(−ωt) and sin(−ωt) form e^(−jωt). Example: x = 1 on 0..10 with step 0.01 and
                // s = 1 (σ = 1, ω = 0) sums to 0.01/(1 − e^(−0.01)) ≈ 1.005, close to 1/s = 1.
                val cosTerm = cos(-sImag * t)
                val sinTerm = sin(-sImag * t)
                
                resultReal += timeSignal[i] * expTerm * cosTerm * dt
                resultImag += timeSignal[i] * expTerm * sinTerm * dt
            }
            
            return Pair(resultReal, resultImag)
        }
        
        /**
         * 拉普拉斯双边变换计算
         * @param timeSignal 时域信号
         * @param timeAxis 时间轴
         * @param sReal s的实部
         * @param sImag s的虚部
         * @return 拉普拉斯变换结果 (实部, 虚部)
         */
        fun computeBilateralLaplaceTransform(
            timeSignal: List<Double>,
            timeAxis: List<Double>,
            sReal: Double = 0.0,
            sImag: Double = 1.0
        ): Pair<Double, Double> {
            // 双边拉普拉斯变换：∫_{-∞}^{+∞} x(t) e^{-st} dt
            val dt: Double = if (timeAxis.size > 1) abs(timeAxis[1] - timeAxis[0]) else 0.01
            // Same sum without any time cut-off. abs on the spacing keeps dt positive when the
            // axis runs in decreasing order. With σ > 0, large negative times make e^(−σt) grow,
            // and overflow there turns the result into Infinity or NaN.
            var resultReal = 0.0
            var resultImag = 0.0
            
            for (i in timeSignal.indices) {
                val t = timeAxis[i]
                val expTerm = exp(-sReal * t)
                val cosTerm = cos(-sImag * t)
                val sinTerm = sin(-sImag * t)
                
                resultReal += timeSignal[i] * expTerm * cosTerm * dt
                resultImag += timeSignal[i] * expTerm * sinTerm * dt
            }
            
            return Pair(resultReal, resultImag)
        }
        
        /**
         * 双边拉普拉斯变换的频率响应计算
         * @param signalType 信号类型 ("双边指数", "双边衰减正弦")
         * @param parameters 信号参数
         * @param frequencyAxis 频率轴（角频率ω）
         * @return 频率响应 (幅度, 相位) 列表
         */
        fun computeBilateralLaplaceFrequencyResponse(
            signalType: String,
            parameters: Map<String, Double>,
            frequencyAxis: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // Closed forms are evaluated at s = jω for each axis value. The magnitude is linear,
            // not dB, and the phase is in radians from atan2, unlike the section-7 functions. An
            // unknown signalType yields magnitude 0 and phase atan2(0, 0) = 0 at every point.
            frequencyAxis.forEach { omega ->
                val result = when (signalType) {
                    "双边指数" -> {
                        val a = parameters["a"] ?: 0.5
                        // X(s) = 2a/(a² - s²)，取 s = jω（σ=0）
                        val real: Double = 0.0
                        val imag: Double = omega
                        
                        // With σ = 0, a² − s² = ω² + a² is real and positive, and its imaginary
                        // part is 0, so each result is real with phase 0. For a = 0.5 and ω = 0:
                        // 2·0.5·0.25/0.0625 = 4.
                        val denominatorReal: Double = a * a - real * real + imag * imag
                        val denominatorImag: Double = -2 * real * imag
                        
                        val denomMagnitude2: Double = denominatorReal * denominatorReal + denominatorImag * denominatorImag
                        // The guard returns 0 only when the squared denominator is at most 1e-10,
                        // for example a = 0 together with ω = 0. Otherwise the value is 2a/(a² +
                        // ω²), which for a = 0.5 falls from 4 at ω = 0 to 0.2 at ω = 2.
                        if (denomMagnitude2 > 1e-10) {
                            val realPart: Double = 2 * a * denominatorReal / denomMagnitude2
                            val imagPart: Double = (-2 * a * denominatorImag / denomMagnitude2)
                            Pair(realPart, imagPart)
                        } else {
                            Pair(0.0, 0.0)
                        }
                    }
                    
                    "双边衰减正弦" -> {
                        val a = parameters["a"] ?: 0.5
                        val omega0 = parameters["omega"] ?: 2.0
                        // 幅度 2a/(ω² + a²)，相位取 ω₀
                        val real: Double = 0.0
                        val imag: Double = omega
                        
                        val scale = 2 * a / (real * real + imag * imag + a * a)
                        // The magnitude 2a/(ω² + a²) is the same curve as in the first branch. The
                        // phase is the constant omega0 parameter, returned by atan2 wrapped into
                        // (−π, π] when a > 0. A negative a shifts it by π.
                        Pair(scale * cos(omega0), scale * sin(omega0))
                    }
                    
                    else -> Pair(0.0, 0.0)
                }
                
                val real = result.first
                val imag = result.second
                magnitude.add(sqrt(real * real + imag * imag))
                phase.add(atan2(imag, real))
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 分析拉普拉斯变换的收敛域(ROC)
         * @param signalType 信号类型 ("有限长信号", "右边信号", "左边信号", "双边信号")
         * @param parameters 信号参数
         * @return 收敛域描述
         */
        fun analyzeLaplaceROC(
            signalType: String,
            parameters: Map<String, Double> = emptyMap()
        ): String {
            // Returns description text only. Missing map entries fall back to the defaults shown,
            // and the numbers use Kotlin's default Double formatting, so the default right-sided
            // case reads "Re{s} > -1.0". An unknown signalType gives the fixed fallback text.
            return when (signalType) {
                "右边信号" -> {
                    val pole = parameters["pole"] ?: -1.0  // 默认极点
                    "Re{s} > $pole"  // 收敛域在最右侧极点右侧
                }
                "左边信号" -> {
                    val pole = parameters["pole"] ?: 1.0
                    "Re{s} < $pole"  // 收敛域在最左侧极点左侧
                }
                "双边信号" -> {
                    val pole1 = parameters["pole1"] ?: -2.0
                    val pole2 = parameters["pole2"] ?: 1.0
                    "$pole1 < Re{s} < $pole2"  // 收敛域在两个极点之间
                }
                "有限长信号" -> {
                    "整个s平面"  // 收敛域为整个s平面
                }
                else -> "需要具体分析"
            }
        }
        
        /**
         * 从s域计算原函数（近似反拉普拉斯）
         * @param numeratorCoeffs 分子系数 b_n*s^n + ... + b_1*s + b_0
         * @param denominatorCoeffs 分母系数 a_m*s^m + ... + a_1*s + a_0
         * @param timeAxis 时间轴
         * @return 时域信号
         */
        fun inverseLaplaceTransform(
            numeratorCoeffs: List<Double>,
            denominatorCoeffs: List<Double>,
            timeAxis: List<Double>
        ): List<Double> {
            // 检查分母是否为一次或二次多项式（简化计算）
            return when (denominatorCoeffs.size) {
                // The denominator's length chooses the case: 2 is first order, 3 is second order,
                // and any other length returns zeros. Only numeratorCoeffs[0] is read, so an empty
                // numerator throws IndexOutOfBoundsException in the first two cases.
                2 -> {  // 一次多项式：a1*s + a0
                    // H(s) = b0/(a1*s + a0) = (b0/a1)/(s + a0/a1)
                    val decay = denominatorCoeffs[1] / denominatorCoeffs[0]
                    // With denominator [c0, c1], the output is (num[0]/c0)·e^(−(c1/c0)·t) for t ≥
                    // 0 and 0 before. Example: numerator [3] and denominator [1, 2] give
                    // 3·e^(−2t).
                    val gain = numeratorCoeffs[0] / denominatorCoeffs[0]
                    
                    timeAxis.map { t ->
                        if (t >= 0) gain * exp(-decay * t) else 0.0
                    }
                }
                
                3 -> {  // 二次多项式：a2*s² + a1*s + a0
                    // 使用二阶系统公式
                    val a2: Double = denominatorCoeffs[0]
                    // The coefficients are read highest power first, as [a2, a1, a0], giving ω_n =
                    // √(a0/a2) and ζ = a1/(2√(a0·a2)). Negative ratios make these square roots
                    // NaN.
                    val a1: Double = denominatorCoeffs[1]
                    val a0: Double = denominatorCoeffs[2]
                    
                    // 自然频率与阻尼比
                    val omega_n: Double = sqrt(a0 / a2)
                    val zeta: Double = a1 / (2 * sqrt(a0 * a2))
                    // Example: numerator [1] and denominator [1, 2, 5] give ω_n = √5 ≈ 2.236 and ζ
                    // ≈ 0.447, so α = 1 and ω_d = 2, and the underdamped branch yields
                    // 0.5·e^(−t)·sin(2t).
                    val gain: Double = numeratorCoeffs[0] / a2
                    
                    timeAxis.map { t ->
                        if (t >= 0) {
                            // ζ < 1 uses (gain/ω_d)·e^(−αt)·sin(ω_d t), which starts at 0. Every ζ
                            // ≥ 1 takes the single gain·t·e^(−ω_n t) form, so critical and
                            // overdamped inputs give the same curve shape.
                            if (zeta < 1.0) {
                                // 欠阻尼
                                val omega_d: Double = omega_n * sqrt(1 - zeta * zeta)
                                val alpha: Double = zeta * omega_n
                                gain / omega_d * exp(-alpha * t) * sin(omega_d * t)
                            } else {
                                // 临界阻尼或过阻尼（简化处理）
                                gain * t * exp(-omega_n * t)
                            }
                        } else {
                            0.0
                        }
                    }
                }
                
                else -> {  // 高阶多项式（简化处理）
                    // 直接返回0
                    timeAxis.map { 0.0 }
                }
            }
        }
        
        /**
         * 生成拉普拉斯变换的时域信号
         * @param laplaceType 信号类型
         * @param timeAxis 时间轴
         * @param parameters 信号参数
         * @return 时域信号
         */
        fun generateLaplaceTimeDomainSignal(
            laplaceType: String,
            timeAxis: List<Double>,
            parameters: Map<String, Double> = emptyMap()
        ): List<Double> {
            // Each branch builds one named waveform, and every key of getLaplaceTransformPairs has
            // a branch here. Unknown names give all zeros, and missing parameters fall back to
            // each branch's defaults. The impulse branch writes 1000 wherever |t| < 0.001, so on a
            // 0.001-spaced axis only about one point is nonzero.
            return when (laplaceType) {
                "单位阶跃" -> {
                    // The step is 1 from t = 0 onward, t = 0 included. The other causal branches
                    // use the same t ≥ 0 test.
                    timeAxis.map { t -> if (t >= 0) 1.0 else 0.0 }
                }
                "单位冲激" -> {
                    // 数值近似
                    timeAxis.map { t -> 
                        if (abs(t) < 1e-3) 1e3 else 0.0  // 最大值近似
                    }
                }
                "指数衰减" -> {
                    val a = parameters["a"] ?: 1.0  // 衰减系数
                    timeAxis.map { t -> if (t >= 0) exp(-a * t) else 0.0 }
                }
                "斜坡" -> {
                    timeAxis.map { t -> if (t >= 0) t else 0.0 }
                }
                "正弦" -> {
                    val omega = parameters["omega"] ?: 1.0
                    timeAxis.map { t -> if (t >= 0) sin(omega * t) else 0.0 }
                }
                "余弦" -> {
                    val omega = parameters["omega"] ?: 1.0
                    timeAxis.map { t -> if (t >= 0) cos(omega * t) else 0.0 }
                }
                "衰减正弦" -> {
                    val a = parameters["a"] ?: 0.5
                    val omega = parameters["omega"] ?: 2.0
                    timeAxis.map { t -> 
                        if (t >= 0) exp(-a * t) * sin(omega * t) else 0.0 
                    }
                }
                "衰减余弦" -> {
                    val a = parameters["a"] ?: 0.5
                    val omega = parameters["omega"] ?: 2.0
                    timeAxis.map { t -> 
                        if (t >= 0) exp(-a * t) * cos(omega * t) else 0.0 
                    }
                }
                "双边信号" -> {
                    val a = parameters["a"] ?: 0.5
                    // exp(−a·|t|) is symmetric about t = 0 and peaks at 1 there. a = 0 gives a
                    // constant 1, and a negative a grows in both directions.
                    timeAxis.map { t -> exp(-a * abs(t)) }  // 双边指数
                }
                "双边衰减正弦" -> {
                    val a = parameters["a"] ?: 0.5
                    val omega = parameters["omega"] ?: 2.0
                    timeAxis.map { t -> 
                        exp(-a * abs(t)) * sin(omega * t)  // 双边衰减正弦
                    }
                }
                "双边衰减余弦" -> {
                    val a = parameters["a"] ?: 0.5
                    val omega = parameters["omega"] ?: 2.0
                    timeAxis.map { t -> 
                        exp(-a * abs(t)) * cos(omega * t)  // 双边衰减余弦
                    }
                }
                "双边阶跃" -> {
                    // Sign function: −1 before 0, +1 after 0, and exactly 0 at t = 0.
                    timeAxis.map { t -> if (t > 0) 1.0 else if (t < 0) -1.0 else 0.0 }
                }
                else -> timeAxis.map { 0.0 }
            }
        }
        // ======== Z变换扩展 ========
        
        /**
         * Z变换计算
         * @param discreteSignal 离散时域信号
         * @param zReal z的实部
         * @param zImag z的虚部
         * @return Z变换结果 (实部, 虚部)
         */
        fun computeZTransform(
            discreteSignal: List<Double>,
            zReal: Double = 1.0,
            zImag: Double = 0.0
        ): Pair<Double, Double> {
            var resultReal = 0.0
            var resultImag = 0.0
            
            for (n in discreteSignal.indices) {
                // z = zReal + j*zImag
                val zMagnitude = sqrt(zReal * zReal + zImag * zImag)
                // Computes Σ x[n]·z^(−n), with n taken as the list index, so the first element is
                // n = 0. z is converted to polar form r·e^(jθ), giving z^(−n) = r^(−n)·e^(−jnθ).
                // The loop recomputes r and θ for each term, but they never change.
                val zAngle = atan2(zImag, zReal)
                
                // z^(-n) = r^(-n) * e^(-j*n*θ)
                val zPowerMagnitude = zMagnitude.pow(-n)
                val zPowerAngle = -n * zAngle
                val zPowerReal = zPowerMagnitude * cos(zPowerAngle)
                val zPowerImag = zPowerMagnitude * sin(zPowerAngle)
                
                // 累加
                resultReal += discreteSignal[n] * zPowerReal
                resultImag += discreteSignal[n] * zPowerImag
            }
            
            return Pair(resultReal, resultImag)
        }
        
        /**
         * 分析Z变换的极点和零点
         * @param numeratorCoeffs 分子系数
         * @param denominatorCoeffs 分母系数
         * @return 零点列表，极点列表 (每个复数为Pair(实部, 虚部))
         */
        fun analyzeZTransformPoles(
            numeratorCoeffs: List<Double>,
            denominatorCoeffs: List<Double>
        ): Pair<List<Pair<Double, Double>>, List<Pair<Double, Double>>> {
            val zeros = mutableListOf<Pair<Double, Double>>()
            val poles = mutableListOf<Pair<Double, Double>>()
            
            // 简化计算：仅处理一次和二次多项式
            
            when (denominatorCoeffs.size) {
                // The denominator's length picks the degree, and any length other than 2 or 3 adds
                // no poles. Only a 2-entry numerator adds a zero, so the result lists can each be
                // empty.
                2 -> {  // 一次多项式
                    // 根为 z = -a_1/a_0
                    val poleReal = -denominatorCoeffs[1] / denominatorCoeffs[0]
                    // [c0, c1] is read as c0·z + c1, with root −c1/c0, so [1, −0.5] gives the pole
                    // 0.5.
                    poles.add(Pair(poleReal, 0.0))
                }
                3 -> {  // 二次多项式
                    // 使用求根公式
                    val a0 = denominatorCoeffs[0]
                    val a1: Double = denominatorCoeffs[1]
                    val a2: Double = denominatorCoeffs[2]
                    // The coefficients run highest power first, so [a0, a1, a2] is a0·z² + a1·z +
                    // a2. Example: [1, −1, 0.5] has discriminant 1 − 2 = −1, which gives the poles
                    // 0.5 ± 0.5j.
                    val discriminant: Double = a1 * a1 - 4 * a0 * a2
                    
                    // A zero discriminant adds the same real root twice, so a double pole appears
                    // as two identical entries.
                    if (discriminant >= 0) {
                        // 实根
                        val root1: Double = (-a1 + sqrt(discriminant)) / (2 * a0)
                        val root2: Double = (-a1 - sqrt(discriminant)) / (2 * a0)
                        poles.add(Pair(root1, 0.0))
                        poles.add(Pair(root2, 0.0))
                    } else {
                        // 复根
                        val realPart: Double = -a1 / (2 * a0)
                        // A negative a0 flips the sign of imagPart, but both conjugates are added,
                        // so the resulting pair is the same.
                        val imagPart: Double = sqrt(-discriminant) / (2 * a0)
                        poles.add(Pair(realPart, imagPart))
                        poles.add(Pair(realPart, -imagPart))
                    }
                }
                else -> {
                    // 高阶多项式不处理
                }
            }
            
            // 添加零点（类似处理）
            if (numeratorCoeffs.size == 2) {
                // The zero uses the same first-order rule as the pole, so numerator [1, 1] gives
                // the zero at −1.
                val zeroReal = -numeratorCoeffs[1] / numeratorCoeffs[0]
                zeros.add(Pair(zeroReal, 0.0))
            }
            
            return Pair(zeros, poles)
        }
        
        /**
         * 分析Z变换的收敛域(ROC)
         * @param poles 极点列表
         * @param signalType 信号类型 ("右边序列", "左边序列", "双边序列")
         * @return 收敛域描述
         */
        fun analyzeZTransformROC(
            poles: List<Pair<Double, Double>>,
            signalType: String = "右边序列"
        ): String {
            // 计算极点的模
            val poleMagnitudes = poles.map { (real, imag) ->
                sqrt(real * real + imag * imag)
            }
            
            // Right-sided uses the largest pole radius, left-sided the smallest, and two-sided
            // spans the smallest to the largest, each printed with three decimals. String.format
            // uses the default locale, so the decimal separator may be a comma. An empty pole list
            // falls back to 0 or 1, giving for instance "0.000 < |z| < 1.000".
            return when (signalType) {
                "右边序列" -> {
                    // 收敛域为最大极点模值之外
                    val maxMagnitude: Double = poleMagnitudes.maxOrNull() ?: 0.0
                    "|z| > ${String.format("%.3f", maxMagnitude)}"
                }
                "左边序列" -> {
                    // 收敛域为最小极点模值之内
                    val minMagnitude: Double = poleMagnitudes.minOrNull() ?: 1.0
                    "|z| < ${String.format("%.3f", minMagnitude)}"
                }
                "双边序列" -> {
                    // 收敛域为极点之间的环状区域
                    val minMagnitude: Double = poleMagnitudes.minOrNull() ?: 0.0
                    val maxMagnitude: Double = poleMagnitudes.maxOrNull() ?: 1.0
                    "${String.format("%.3f", minMagnitude)} < |z| < ${String.format("%.3f", maxMagnitude)}"
                }
                else -> "整个z平面"
            }
        }
        
        /**
         * 反Z变换（近似）
         * @param numeratorCoeffs 分子系数
         * @param denominatorCoeffs 分母系数
         * @param nSamples 输出序列长度
         * @return 离散时域信号
         */
        fun inverseZTransform(
            numeratorCoeffs: List<Double>,
            denominatorCoeffs: List<Double>,
            nSamples: Int = 100
        ): List<Double> {
            // The result starts as nSamples zeros, so every unsupported denominator length returns
            // that all-zero list. nSamples = 0 gives an empty list, and a negative value throws
            // IllegalArgumentException from the ArrayList capacity.
            val y = ArrayList<Double>(nSamples)
            
            // 初始化
            for (n in 0 until nSamples) {
                y.add(0.0)
            }
            
            // 仅处理一阶系统，其余情况返回全零序列
            if (denominatorCoeffs.size == 2) {
                // For denominator [c0, c1], the output is (num[0]/c0)·p^n with p = −c1/c0.
                // Example: numerator [1] and denominator [1, −0.5] give 1, 0.5, 0.25 and so on.
                // |p| > 1 grows geometrically, and a negative p alternates in sign.
                val a = -denominatorCoeffs[1] / denominatorCoeffs[0]  // 极点
                val b = numeratorCoeffs[0] / denominatorCoeffs[0]    // 增益
                
                for (n in 0 until nSamples) {
                    y[n] = b * a.pow(n.toDouble())
                }
            }
            
            return y
        }
        
        /**
         * 生成Z变换的离散信号
         * @param zType 信号类型
         * @param nAxis 离散时间轴
         * @param parameters 信号参数
         * @return 离散时域信号
         */
        fun generateZTransformDiscreteSignal(
            zType: String,
            nAxis: List<Int>,
            parameters: Map<String, Double> = emptyMap()
        ): List<Double> {
            // Discrete counterparts of the Laplace signals, keyed by name, with a branch for every
            // key of getZTransformPairs. Unknown names give zeros. Every branch but the unit pulse
            // is 0 for n < 0. The defaults are a = 0.8 and ω = π/4, an 8-sample period.
            return when (zType) {
                "单位脉冲" -> {
                    nAxis.map { n -> if (n == 0) 1.0 else 0.0 }
                }
                "单位阶跃" -> {
                    nAxis.map { n -> if (n >= 0) 1.0 else 0.0 }
                }
                "指数序列" -> {
                    val a = parameters["a"] ?: 0.8  // 默认衰减系数
                    // a^n uses Double.pow with an integral exponent, so a negative a alternates in
                    // sign: a = −0.5 gives 1, −0.5, 0.25.
                    nAxis.map { n -> if (n >= 0) a.pow(n.toDouble()) else 0.0 }
                }
                "斜坡序列" -> {
                    nAxis.map { n -> if (n >= 0) n.toDouble() else 0.0 }
                }
                "正弦序列" -> {
                    val omega = parameters["omega"] ?: PI / 4  // 默认角频率
                    nAxis.map { n -> if (n >= 0) sin(n * omega) else 0.0 }
                }
                "余弦序列" -> {
                    val omega = parameters["omega"] ?: PI / 4  // 默认角频率
                    nAxis.map { n -> if (n >= 0) cos(n * omega) else 0.0 }
                }
                "衰减正弦" -> {
                    val a = parameters["a"] ?: 0.8  // 衰减系数
                    val omega = parameters["omega"] ?: PI / 4  // 角频率
                    nAxis.map { n -> if (n >= 0) a.pow(n.toDouble()) * sin(n * omega) else 0.0 }
                }
                "衰减余弦" -> {
                    val a = parameters["a"] ?: 0.8  // 衰减系数
                    val omega = parameters["omega"] ?: PI / 4  // 角频率
                    nAxis.map { n -> if (n >= 0) a.pow(n.toDouble()) * cos(n * omega) else 0.0 }
                }
                else -> nAxis.map { 0.0 }
            }
        }
        
        /**
         * 频率响应（从Z变换到频域）
         * @param numeratorCoeffs 分子系数
         * @param denominatorCoeffs 分母系数
         * @param frequencies 频率轴
         * @return 幅频响应和相频响应
         */
        fun computeFrequencyResponseFromZ(
            numeratorCoeffs: List<Double>,
            denominatorCoeffs: List<Double>,
            frequencies: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()
            
            // Here each frequency entry is an angular frequency ω in radians per sample, used
            // directly without the 2π factor that iirFilterResponse applies. ω = π is the Nyquist
            // point.
            frequencies.forEach { omega ->
                // z = e^(jω)
                val zReal: Double = cos(omega)
                val zImag: Double = sin(omega)
                
                // 计算传递函数 H(z) = B(z)/A(z)
                // B(z) = b0*z^(N-1) + b1*z^(N-2) + ...
                var numReal = 0.0
                var numImag = 0.0
                
                numeratorCoeffs.forEachIndexed { i, coeff ->
                    // z^k = e^(j*k*ω)
                    val angle = (numeratorCoeffs.size - 1 - i) * omega
                    val realPart = coeff * cos(angle)
                    val imagPart = coeff * sin(angle)
                    
                    numReal += realPart
                    numImag += imagPart
                }
                
                // A(z) = a0*z^(M-1) + a1*z^(M-2) + ...
                var denReal = 0.0
                var denImag = 0.0
                
                denominatorCoeffs.forEachIndexed { i, coeff ->
                    val angle = (denominatorCoeffs.size - 1 - i) * omega
                    val realPart = coeff * cos(angle)
                    val imagPart = coeff * sin(angle)
                    
                    denReal += realPart
                    denImag += imagPart
                }
                
                // 计算增益
                val numMagnitude = sqrt(numReal * numReal + numImag * numImag)
                val denMagnitude = sqrt(denReal * denReal + denImag * denImag)
                // The 1e-10 offsets keep the ratio and the log finite. A zero numerator reports
                // 20·log10(1e-10) = −200 dB, and a zero denominator gives a large finite gain.
                // Example: numerator [1, 0] and denominator [1, −0.5] at ω = 0 give 1/0.5 = 2,
                // about 6.02 dB.
                val mag: Double = numMagnitude / (denMagnitude + 1e-10)  //  avoid division by zero
                
                // 计算相位
                val numPhase: Double = atan2(numImag, numReal)
                val denPhase: Double = atan2(denImag, denReal)
                // As in the other response functions, the phase difference is not wrapped and can
                // range over ±360°.
                val ph: Double = numPhase - denPhase
                
                magnitude.add(20 * log10(mag + 1e-10))  // avoid log of zero
                phase.add(ph * 180 / PI)
            }
            
            return Pair(magnitude, phase)
        }
        
        /**
         * 获取拉普拉斯变换对照表
         * @return 常用信号的拉普拉斯变换对照表
         */
        fun getLaplaceTransformPairs(): Map<String, Pair<String, String>> {
            // Fixed table of display strings: each key maps to a pair of (time-domain formula,
            // s-domain formula). mapOf keeps insertion order, so iteration lists the entries as
            // written.
            return mapOf(
                "单位冲激" to Pair("δ(t)", "1"),
                "单位阶跃" to Pair("u(t)", "1/s"),
                "斜坡" to Pair("t·u(t)", "1/s²"),
                "指数衰减" to Pair("e^(-at)·u(t)", "1/(s+a)"),
                "正弦" to Pair("sin(ωt)·u(t)", "ω/(s²+ω²)"),
                "余弦" to Pair("cos(ωt)·u(t)", "s/(s²+ω²)"),
                "衰减正弦" to Pair("e^(-at)·sin(ωt)·u(t)", "ω/((s+a)²+ω²)"),
                "衰减余弦" to Pair("e^(-at)·cos(ωt)·u(t)", "(s+a)/((s+a)²+ω²)")
            )
        }
        
        /**
         * 获取Z变换对照表
         * @return 常用序列的Z变换对照表
         */
        fun getZTransformPairs(): Map<String, Pair<String, String>> {
            // Same layout for sequences: (time-domain formula, z-domain formula). The keys match
            // the branch names of generateZTransformDiscreteSignal.
            return mapOf(
                "单位脉冲" to Pair("δ[n]", "1"),
                "单位阶跃" to Pair("u[n]", "z/(z-1)"),
                "指数序列" to Pair("a^n·u[n]", "z/(z-a)"),
                "斜坡序列" to Pair("n·u[n]", "z/(z-1)²"),
                "余弦序列" to Pair("cos(Ωn)·u[n]", "z(z-cos(Ω))/(z²-2z·cos(Ω)+1)"),
                "正弦序列" to Pair("sin(Ωn)·u[n]", "z·sin(Ω)/(z²-2z·cos(Ω)+1)"),
                "衰减余弦" to Pair("a^n·cos(Ωn)·u[n]", "z(z-a·cos(Ω))/(z²-2az·cos(Ω)+a²)"),
                "衰减正弦" to Pair("a^n·sin(Ωn)·u[n]", "az·sin(Ω)/(z²-2az·cos(Ω)+a²)")
            )
        }
        
        /**
         * 部分分式展开（用于拉普拉斯和Z反变换）
         * @param numerator 分子系数
         * @param denominator 分母系数
         * @return 部分分式展开的极点和留数
         */
        fun partialFractionDecomposition(
            numerator: List<Double>,
            denominator: List<Double>
        ): List<Pair<Double, Double>> {
            // 简化实现：仅处理单极点情况
            val poles = mutableListOf<Pair<Double, Double>>()
            
            // Reads only the first two denominator entries. A list of length 2 or more yields one
            // (pole, residue) pair, (−den[1]/den[0], 1.0), so [1, 3] gives (−3, 1). Shorter lists
            // give an empty result.
            if (denominator.size >= 2) {
                // 一次多项式：s + a0/a1 = 0
                val pole = -denominator[1] / denominator[0]
                val residue = 1.0  // 简化：默认留数为1
                poles.add(Pair(pole, residue))
            }
            
            return poles
        }
        // ======== 9. 信号处理与变换扩展 ========
        
        /**
         * 9.1 离散余弦变换 (DCT)
         * @param signal 输入信号
         * @return DCT变换结果
         */
        fun computeDCT(signal: DoubleArray): DoubleArray {
            // Orthonormal DCT-II: X[k] = α_k·Σ x[i]·cos(πk(2i + 1)/(2N)), with cost O(N²).
            // Example: [1, 1, 1, 1] gives X[0] = √(1/4)·4 = 2 and the rest ≈ 0. An empty array
            // skips both loops and returns an empty array.
            val n = signal.size
            val dctCoeffs = DoubleArray(n)
            
            for (k in 0 until n) {
                var sum = 0.0
                for (i in 0 until n) {
                    sum += signal[i] * cos(PI * k * (2 * i + 1) / (2 * n))
                }
                // 归一化系数：k=0时为sqrt(1/N)，k>0时为sqrt(2/N)
                val alpha = if (k == 0) sqrt(1.0 / n) else sqrt(2.0 / n)
                dctCoeffs[k] = alpha * sum
            }
            
            return dctCoeffs
        }
        
        /**
         * 9.2 频谱计算（以直接DFT实现）
         * @param signal 输入信号
         * @return 频谱（实部和虚部）
         */
        fun computeFFT(signal: DoubleArray): Pair<DoubleArray, DoubleArray> {
            // Direct O(N²) DFT on arrays, with the same e^(−j2πki/N) sign as computeDFT and no
            // scaling. N ones give real[0] = N and the other bins ≈ 0.
            val n = signal.size
            val real = DoubleArray(n)
            val imag = DoubleArray(n)
            
            // 简化的DFT实现
            for (k in 0 until n) {
                var sumReal = 0.0
                var sumImag = 0.0
                
                for (i in 0 until n) {
                    // −2·PI is a Double before it is multiplied by k and i, so the product k·i is
                    // never formed as an Int and cannot overflow.
                    val angle = -2 * PI * k * i / n
                    sumReal += signal[i] * cos(angle)
                    sumImag += signal[i] * sin(angle)
                }
                
                real[k] = sumReal
                imag[k] = sumImag
            }
            
            return Pair(real, imag)
        }
        
        /**
         * 9.3 生成三角波脉冲
         * @param timeAxis 时间轴
         * @param amplitude 幅度
         * @param width 脉宽
         * @param delay 中心时间
         * @return 三角波脉冲
         */
        fun generateTriangularPulse(
            timeAxis: List<Double>,
            amplitude: Double,
            width: Double,
            delay: Double
        ): List<Double> {
            return timeAxis.map { t ->
                val shiftedT = t - delay
                when {
                    // Both edges at ±width/2 fall into the sloped branches and evaluate to 0. The
                    // left side rises as 1 + 2τ/width and the right side falls as 1 − 2τ/width.
                    // Example: width 2 and τ = −0.5 give amplitude·0.5.
                    shiftedT < -width/2 || shiftedT > width/2 -> 0.0
                    shiftedT >= -width/2 && shiftedT <= 0 -> 
                        amplitude * (1 + 2 * shiftedT / width)
                    else -> 
                        amplitude * (1 - 2 * shiftedT / width)
                }
            }
        }
        
        /**
         * 9.4 生成单位冲激函数（近似）
         * @param timeAxis 时间轴
         * @param amplitude 幅度
         * @param delay 冲激位置
         * @return 单位冲激近似
         */
        fun generateUnitImpulse(
            timeAxis: List<Double>,
            amplitude: Double,
            delay: Double
        ): List<Double> {
            // The pulse width is one tenth of the first axis spacing, or 0.001 for a single point.
            // At most one grid point near delay usually falls within ±width/2, and it receives
            // amplitude/width. With spacing 0.01 the height is 1000·amplitude, and a delay off the
            // grid by more than 0.0005 gives all zeros.
            val effectiveWidth = (if (timeAxis.size > 1) {
                timeAxis[1] - timeAxis[0]
            } else {
                0.01
            }) / 10  // 离散时间下调整宽度
            
            return timeAxis.map { t ->
                if (abs(t - delay) <= effectiveWidth / 2) {
                    amplitude / effectiveWidth  // 单位面积
                } else {
                    0.0
                }
            }
        }
        
        /**
         * 9.5 生成单位阶跃函数
         * @param timeAxis 时间轴
         * @param amplitude 幅度
         * @param delay 跃变时间
         * @return 单位阶跃函数
         */
        fun generateUnitStep(
            timeAxis: List<Double>,
            amplitude: Double,
            delay: Double
        ): List<Double> {
            // The comparison is inclusive, so t equal to delay already returns amplitude.
            return timeAxis.map { t ->
                if (t >= delay) amplitude else 0.0
            }
        }
        
        /**
         * 9.6 生成指数衰减函数
         * @param timeAxis 时间轴
         * @param amplitude 初始幅度
         * @param timeConstant 时间常数
         * @param delay 开始时间
         * @return 指数衰减函数
         */
        fun generateExponentialDecay(
            timeAxis: List<Double>,
            amplitude: Double,
            timeConstant: Double,
            delay: Double
        ): List<Double> {
            // The output starts at amplitude at t = delay and falls to about 0.368·amplitude one
            // timeConstant later. timeConstant = 0 gives NaN at t = delay and 0 after it.
            return timeAxis.map { t ->
                val shiftedT = t - delay
                if (shiftedT >= 0) {
                    amplitude * exp(-shiftedT / timeConstant)
                } else {
                    0.0
                }
            }
        }
        
        /**
         * 9.7 生成零极点响应
         * @param timeAxis 时间轴
         * @param poles 极点列表
         * @param zeros 零点列表
         * @param amplitude 增益
         * @return 时域响应
         */
        fun generatePoleZeroResponse(
            timeAxis: List<Double>,
            poles: List<Complex>,
            zeros: List<Complex>,
            amplitude: Double
        ): List<Double> {
            return timeAxis.map { t ->
                if (t < 0) {
                    0.0
                } else {
                    // Each pole adds e^(Re·t) if its imaginary part is exactly 0, and
                    // e^(Re·t)·cos(Im·t + arg p) otherwise, and the total is divided by the pole
                    // count. Example: one pole at −1 with amplitude 2 gives 2e^(−t). An empty pole
                    // list gives 0/0, so NaN, for every t ≥ 0.
                    var sum = 0.0
                    // 简化的极点贡献计算
                    for (pole in poles) {
                        val realPart: Double = pole.real
                        val imagPart: Double = pole.imag
                        
                        // Each entry is handled on its own. A conjugate pair listed as two entries
                        // contributes the same cosine term twice, because cos(−θ) = cos(θ).
                        if (imagPart == 0.0) {
                            // 实极点
                            sum += exp(realPart * t)
                        } else {
                            // 复极点（共轭对）
                            val magnitude: Double = sqrt(realPart * realPart + imagPart * imagPart)
                            val phase: Double = atan2(imagPart, realPart)
                            sum += exp(realPart * t) * cos(imagPart * t + phase)
                        }
                    }
                    amplitude * sum / poles.size  // 简单平均
                }
            }
        }
        
        /**
         * 9.8 FIR滤波器实现
         * @param input 输入信号
         * @param coefficients 滤波器系数
         * @return 滤波后的信号
         */
        fun firFilter(
            input: List<Double>,
            coefficients: DoubleArray
        ): List<Double> {
            val output = mutableListOf<Double>()
            val filterOrder = coefficients.size
            
            // Causal convolution truncated to the input's length: y[i] = Σ h[j]·x[i − j], with
            // samples before the start taken as 0. Example: h = [0.5, 0.5] and x = [2, 4, 6] give
            // [1, 3, 5].
            for (i in input.indices) {
                var sum = 0.0
                for (j in 0 until filterOrder) {
                    val inputIndex = i - j
                    if (inputIndex >= 0) {
                        sum += coefficients[j] * input[inputIndex]
                    }
                }
                output.add(sum)
            }
            
            return output
        }
        
        /**
         * 9.9 IIR滤波器实现
         * @param input 输入信号
         * @param bCoeffs 分子系数
         * @param aCoeffs 分母系数
         * @return 滤波后的信号
         */
        fun iirFilter(
            input: List<Double>,
            bCoeffs: DoubleArray,
            aCoeffs: DoubleArray
        ): List<Double> {
            // Solves a0·y[i] = Σ b_j·x[i − j] − Σ_{j≥1} a_j·y[i − j], starting from rest, with
            // earlier inputs and outputs taken as 0. The output has the input's length. An empty
            // aCoeffs throws on aCoeffs[0], and a0 = 0 makes the outputs non-finite.
            val output = mutableListOf<Double>()
            val ordB = bCoeffs.size
            val ordA = aCoeffs.size
            
            for (i in input.indices) {
                var sum = 0.0
                
                // FIR部分
                for (j in 0 until ordB) {
                    val inputIndex = i - j
                    if (inputIndex >= 0) {
                        sum += bCoeffs[j] * input[inputIndex]
                    }
                }
                
                // IIR反馈部分
                for (j in 1 until ordA) {
                    val outputIndex = i - j
                    // output holds exactly i entries at this point, so index i − j always refers
                    // to an already computed sample.
                    if (outputIndex >= 0 && output.size >= j) {
                        sum -= aCoeffs[j] * output[outputIndex]
                    }
                }
                
                // Example: b = [1], a = [1, −0.5] and x = [1, 0, 0] give 1, 0.5, 0.25, the impulse
                // response of a single pole at 0.5.
                sum /= aCoeffs[0]  // 归一化
                output.add(sum)
            }
            
            return output
        }
        
        /**
         * 9.10 生成二阶系统单位冲激响应
         * @param timeAxis 时间轴
         * @param amplitude 幅度
         * @param naturalFreq 自然频率
         * @param dampingRatio 阻尼比
         * @return 冲激响应
         */
        fun generateSecondOrderImpulseResponse(
            timeAxis: List<Double>,
            amplitude: Double,
            naturalFreq: Double,
            dampingRatio: Double
        ): List<Double> {
            return timeAxis.map { t ->
                if (t < 0) {
                    0.0
                } else {
                    // The response is (ω_n/ω_d)·A·e^(−ζω_n t)·sin(ω_d t), which is 0 at t = 0.
                    // Example: ω_n = 2 and ζ = 0.6 give ω_d = 1.6 and a scale of 1.25. ζ ≥ 1 makes
                    // ω_d either 0 or NaN, and every t ≥ 0 then yields NaN.
                    val omega_d: Double = naturalFreq * sqrt(1 - dampingRatio * dampingRatio)
                    naturalFreq / omega_d * amplitude * exp(-dampingRatio * naturalFreq * t) * sin(omega_d * t)
                }
            }
        }
    
        // ======== 辅助函数 ========
        
        /**
         * 计算离散傅里叶逆变换（IDFT）
         * @param spectrum 频域响应
         * @return 时域信号
         */
        fun computeIDFT(spectrum: Pair<List<Double>, List<Double>>): List<Double> {
            // The length of the real list sets N, and the imaginary list must be at least that
            // long. Each output is (1/N)·Σ (Re·cos − Im·sin), the real part of X[k]·e^(j2πki/N).
            // The imaginary part of the result is never formed, and the cost is O(N²).
            val n = spectrum.first.size
            val timeSignal = mutableListOf<Double>()
            
            for (i in 0 until n) {
                var sum = 0.0
                
                for (k in 0 until n) {
                    // The 1/N scaling sits here, so computeDFT followed by this returns the
                    // original real signal up to rounding. Example: spectrum ([4, 0, 0, 0], [0, 0,
                    // 0, 0]) gives [1, 1, 1, 1].
                    val angle = 2 * PI * k * i / n
                    sum += (spectrum.first[k] * cos(angle) - 
                           spectrum.second[k] * sin(angle)) / n
                }
                
                timeSignal.add(sum)
            }
            
            return timeSignal
        }
        
        /**
         * 计算离散傅里叶变换（DFT）
         * @param signal 输入信号
         * @return 频谱（实部和虚部）
         */
        fun computeDFT(signal: List<Double>): Pair<List<Double>, List<Double>> {
            // Forward DFT X[k] = Σ x[j]·e^(−j2πkj/N) with no scaling, returned as parallel real
            // and imaginary lists of length N. An empty signal gives two empty lists.
            // frequencyDomainFiltering and antiAliasingFilter both start here.
            val n = signal.size
            val real = mutableListOf<Double>()
            val imag = mutableListOf<Double>()
            
            for (k in 0 until n) {
                var sumReal = 0.0
                var sumImag = 0.0
                
                for (j in 0 until n) {
                    // Bin k stands for k/N cycles per sample. For real input, X[N − k] is the
                    // complex conjugate of X[k], which is the symmetry the bin masks depend on.
                    val angle = -2 * PI * k * j / n
                    sumReal += signal[j] * cos(angle)
                    sumImag += signal[j] * sin(angle)
                }
                
                real.add(sumReal)
                imag.add(sumImag)
            }
            
            return Pair(real, imag)
        }
    }
}
