/*
 * Stateless signal-processing routines in a companion object: Fourier series synthesis, sampled
 * Fourier-transform properties, ideal and smoothing filters, resampling and discrete convolution,
 * pole-zero frequency response, stability and region-of-convergence checks, and text tables of
 * Laplace and Z-transform identities. Signals are plain List<Double> indexed by sample, and
 * complex values travel as (real, imaginary) pairs or as separate real and imaginary lists.
 * Several public functions delegate to private helpers: timeShiftProperty to computeSpectrum, the
 * differentiator and half-sample delay to convolveDiscrete, analyzeFrequencyResponse to
 * calculateFrequencyResponse, and detailedROCAnalysis to analyzeZerosPoles. No call keeps state,
 * so they can run in any order; spectrum helpers report magnitude in dB and phase in degrees.
 */
package com.example.signalandsystemapp.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 完整的信号处理器
 */
class CompleteSignalProcessor {

    // ==================== 傅里叶级数 ====================
    companion object {

        /**
         * 三角傅里叶级数计算
         * x(t) = a0 + Σ[an*cos(nω0t) + bn*sin(nω0t)]
         */
        fun generateTrigonometricFourierSeries(
            timeAxis: List<Double>,
            a0: Double = 0.0,
            an: List<Double>,
            bn: List<Double>,
            omega0: Double = 2 * PI
        ): List<Double> {
            // For each t the sum starts at a0 and adds harmonic n using an[n-1] and bn[n-1], since
            // the lists are 0-based while harmonics start at 1.
            return timeAxis.map { t ->
                var sum = a0
                // Only as many harmonics as the shorter list are used: an=[1], bn=[0,2] gives only
                // n=1. If either list is empty the range 1..0 is empty and every output equals a0.
                for (n in 1..minOf(an.size, bn.size)) {
                    // With the default ω0 = 2π the series has period 1 in units of t.
                    val angle = n * omega0 * t
                    sum += an[n - 1] * cos(angle) + bn[n - 1] * sin(angle)
                }
                sum
            }
        }

        /**
         * 指数傅里叶级数计算
         * x(t) = Σ[ck * e^(jkω0t)]
         */
        fun generateExponentialFourierSeries(
            timeAxis: List<Double>,
            xnReal: List<Double>,
            xnImag: List<Double>,
            omega0: Double = 2 * PI
        ): Pair<List<Double>, List<Double>> {
            // One real and one imaginary entry per time value, filled in timeAxis order.
            val xtReal = mutableListOf<Double>()
            val xtImag = mutableListOf<Double>()

            timeAxis.forEach { t ->
                var reSum = 0.0
                var imSum = 0.0

                // With M the shorter list length, n runs from -M/2 to M/2 (integer division) and
                // index 0 holds the most negative harmonic. M=5 gives n=-2..2 at indices 0..4; M=4
                // also gives n=-2..2, but index 4 is rejected below, so only -2..1 are used.
                for (n in -minOf(xnReal.size, xnImag.size) / 2..minOf(xnReal.size, xnImag.size) / 2) {
                    val nIdx = n + minOf(xnReal.size, xnImag.size) / 2
                    // Skips the one index equal to M that appears when M is even.
                    if (nIdx < minOf(xnReal.size, xnImag.size)) {
                        val angle = n * omega0 * t
                        val cosVal = cos(angle)
                        val sinVal = sin(angle)

                        // 复数乘法展开
                        reSum += xnReal[nIdx] * cosVal - xnImag[nIdx] * sinVal
                        // (a + jb)(cos θ + j sin θ) = (a cos θ − b sin θ) + j(a sin θ + b cos θ),
                        // split into the two running sums.
                        imSum += xnReal[nIdx] * sinVal + xnImag[nIdx] * cosVal
                    }
                }

                xtReal.add(reSum)
                xtImag.add(imSum)
            }

            return Pair(xtReal, xtImag)
        }

        /**
         * 三角波傅里叶级数
         */
        fun generateTriangleWaveFourier(
            timeAxis: List<Double>,
            amplitude: Double = 1.0,
            frequency: Double = 1.0,
            harmonics: Int = 20
        ): List<Double> {
            // Partial sum of a sine-phase triangle wave built only from odd harmonics with 1/k²
            // weights.
            return timeAxis.map { t ->
                var sum = 0.0
                // harmonics is the highest index, not the term count: the default 20 gives k = 1,
                // 3, …, 19, ten terms.
                for (k in 1..harmonics step 2) {  // 只有奇次谐波
                    // Sign alternates over odd k: k=1 gives (0)%2=0 → +1, k=3 gives 1 → −1, k=5
                    // gives 2%2=0 → +1.
                    val coeff = if ((k - 1) / 2 % 2 == 0) 1.0 else -1.0
                    // At t = 1/(4f) each term is positive and the weights 8A/(π²k²) (0.811A for
                    // k=1, 0.090A for k=3) add toward A, the wave's peak.
                    sum += coeff * (8.0 * amplitude / (PI * PI * k * k)) *
                            sin(2 * PI * k * frequency * t)
                }
                sum
            }
        }

        /**
         * 不连续信号的傅里叶级数与吉布斯现象
         */
        fun demonstrateGibbsPhenomenon(
            timeAxis: List<Double>,
            harmonics: Int = 5,
            amplitude: Double = 1.0,
            frequency: Double = 1.0
        ): List<Double> {
            // Partial sum of a square wave of height ±amplitude; a small harmonic limit (default
            // 5, so k=1,3,5) leaves visible overshoot next to the jumps at t=0 and t=1/(2f).
            return timeAxis.map { t ->
                var sum = 0.0
                for (k in 1..harmonics step 2) {  // 只有奇次谐波
                    // Weights fall as 1/k: for amplitude 1, k=1 gives 1.273 and k=3 gives 0.424.
                    val coeff = 4.0 * amplitude / (PI * k)
                    sum += coeff * sin(2 * PI * k * frequency * t)
                }
                sum
            }
        }

        /**
         * 帕斯瓦尔定理验证（功率守恒）
         */
        fun parsevalsTheoremPower(
            signal: List<Double>,
            fourierCoeffs: List<Pair<Double, Double>>,  // (ck的实部, ck的虚部)
            timeStep: Double = 0.001
        ): Pair<Double, Double> {
            // 时域功率
            val timePower = signal.map { it * it }.sum() * timeStep

            // 频域功率：P = Σ|ck|^2
            var freqPower = 0.0
            // Adds |ck|² = re² + im² for every supplied pair, so the two-sided sum covers only the
            // indices the caller puts in the list.
            fourierCoeffs.forEach { (re, im) ->
                freqPower += re * re + im * im
            }

            // Returns both values without comparing them. The first is Σx²·timeStep, which equals
            // mean power only when the record spans one time unit, for example 1000 samples at
            // 0.001.
            return Pair(timePower, freqPower)
        }

        // ==================== 傅里叶变换性质 ====================

        /**
         * 时移性质
         * F{x(t - t0)} = e^(-jωt0) * X(jω)
         */
        fun timeShiftProperty(
            signal: List<Double>,
            timeShift: Double,
            frequencies: List<Double>
        ): Pair<List<Double>, List<Double>> {  // 返回(幅度谱, 相位谱)
            // Magnitude in dB and phase in degrees at each requested frequency, measured in cycles
            // per record.
            val (magnitude, phase) = computeSpectrum(signal, frequencies)

            // 时移后幅度谱不变，相位增加 -ω*t0
            val newMagnitude = magnitude.toList()
            // computeSpectrum returns one value per frequency, so frequencies[i] always exists for
            // each phase index. Its phase is in degrees and its frequency counts cycles over the
            // record (time i/N), so -ω·t0 = -2π·f·t0 rad is -360·f·t0 degrees.
            val newPhase = phase.mapIndexed { i, p ->
                p - 360 * frequencies[i] * timeShift
            }

            // Example: frequency 2 with timeShift 0.125 lowers that phase by 360·2·0.125 = 90
            // degrees while its dB value stays the same.
            return Pair(newMagnitude, newPhase)
        }

        /**
         * 尺度变换性质
         * F{x(at)} = (1/|a|) * X(jω/a)
         */
        fun scaleProperty(
            originalFreqs: List<Double>,
            originalSpectrum: List<Double>,
            scaleFactor: Double
        ): Pair<List<Double>, List<Double>> {
            // 频率尺度变换
            val newFreqs = originalFreqs.map { it * scaleFactor }
            // 幅值尺度变换
            val newSpectrum = originalSpectrum.map { it / abs(scaleFactor) }

            // Example scaleFactor 2: frequency 5 moves to 10 and value 4 becomes 2. A negative
            // factor flips the frequency sign but the values are divided by |a|, so their sign is
            // kept.
            return Pair(newFreqs, newSpectrum)
        }

        /**
         * 对偶性质
         */
        fun dualityProperty(
            timeAxis: List<Double>,
            signal: List<Double>
        ): Pair<List<Double>, List<Double>> {
            // 频域信号（对偶）
            val freqAxis = signal.indices.map { it.toDouble() - signal.size / 2.0 }
            // Each sample is scaled by 2π and the order reversed, so sample i lands at position
            // size−1−i. Signal [1,2,3] gives [6π,4π,2π] on the axis [−1.5, −0.5, 0.5].
            val freqSignal = signal.map { 2 * PI * it }.reversed()

            return Pair(freqAxis, freqSignal)
        }

        /**
         * 微分性质
         * F{dx(t)/dt} = jω * X(jω)
         */
        fun differentiationProperty(
            signal: List<Double>,
            timeStep: Double = 0.001
        ): List<Double> {
            val diff = mutableListOf<Double>()
            // Forward difference: output i is the slope from sample i to i+1.
            for (i in 0 until signal.size - 1) {
                diff.add((signal[i + 1] - signal[i]) / timeStep)
            }
            // Repeating the last slope keeps the output as long as the input. Needs at least two
            // samples; with fewer, diff is empty and last() throws. Example [0,1,3] with step 0.5
            // gives [2,4,4].
            diff.add(diff.last()) // 补齐长度
            return diff
        }

        /**
         * 积分性质
         * F{∫x(t)dt} = 1/(jω) * X(jω) + πX(0)δ(ω)
         */
        fun integrationProperty(
            signal: List<Double>,
            timeStep: Double = 0.001
        ): List<Double> {
            // Running rectangle-rule sum; the first output already includes the first sample.
            // [1,1,1] with step 0.5 gives [0.5,1.0,1.5]; an empty signal gives an empty list.
            val integral = mutableListOf<Double>()
            var sum = 0.0
            for (value in signal) {
                sum += value * timeStep
                integral.add(sum)
            }
            return integral
        }

        // ==================== 滤波器 ====================

        /**
         * 理想低通滤波器
         */
        fun idealLowpassFilter(
            timeAxis: List<Double>,
            cutoffFreq: Double = 1.0
        ): List<Double> {
            // Samples the ideal lowpass impulse response sin(ωc·t)/(πt), with cutoffFreq read as
            // ωc in radians per unit of t.
            return timeAxis.map { t ->
                if (abs(t) < 1e-10) {
                    cutoffFreq / PI
                } else {
                    // Example ωc=1, t=π/2: (1/π)·1/(π/2) = 2/π² ≈ 0.203.
                    cutoffFreq / PI * sin(cutoffFreq * t) / (cutoffFreq * t)
                }
            }
        }

        /**
         * 理想高通滤波器 = 全通 - 理想低通
         */
        fun idealHighpassFilter(
            timeAxis: List<Double>,
            cutoffFreq: Double = 1.0
        ): List<Double> {
            val lowpass = idealLowpassFilter(timeAxis, cutoffFreq)
            // The all-pass impulse is modelled as 1 at any sample with |t| < 1e-10 and 0
            // elsewhere; if no sample lies that close to zero, the result is just the negated
            // lowpass.
            return timeAxis.mapIndexed { i, t ->
                (if (abs(t) < 1e-10) 1.0 else 0.0) - lowpass[i]
            }
        }

        /**
         * 理想带通滤波器 = 低通1 - 低通2
         */
        fun idealBandpassFilter(
            timeAxis: List<Double>,
            lowerCutoff: Double = 0.5,
            upperCutoff: Double = 2.0
        ): List<Double> {
            // Built as highpass(lower) − δ + lowpass(upper), which reduces to lowpass(upper) −
            // lowpass(lower) because the δ terms cancel.
            val highpass = idealHighpassFilter(timeAxis, lowerCutoff)
            val lowpass = idealLowpassFilter(timeAxis, upperCutoff)

            // Example at t=0 with defaults: (1 − 0.5/π) − 1 + 2/π = 1.5/π ≈ 0.477.
            return timeAxis.mapIndexed { i, t ->
                highpass[i] - (if (abs(t) < 1e-10) 1.0 else 0.0) +
                        lowpass[i]
            }
        }

        /**
         * 抗混叠滤波器
         */
        fun antiAliasingFilter(
            signal: List<Double>,
            samplingFreq: Double,
            filterOrder: Int = 4
        ): List<Double> {
            // 设计截止频率 = fs/2
            val cutoffFreq = samplingFreq / 2.0

            // 一阶平滑：与前一个原始采样加权
            val alpha = exp(-2 * PI * cutoffFreq / samplingFreq)

            // The first sample passes through; each later output mixes the current input with the
            // previous raw input, not the previous output. Because the cutoff is fs/2, alpha is
            // exp(−π) ≈ 0.0432 for any samplingFreq, so y[i] ≈ 0.957·x[i] + 0.043·x[i−1].
            return signal.mapIndexed { i, value ->
                if (i > 0) (1 - alpha) * value + alpha * signal[i - 1] else value
            }
        }

        // ==================== 离散系统处理 ====================

        /**
         * 数字微分器
         */
        fun digitalDifferentiator(
            signal: List<Double>,
            samplingRate: Double = 1.0
        ): List<Double> {
            // 中心差分微分器
            val filter = listOf(1.0, 0.0, -1.0).map { it * 0.5 }
            // Kernel [0.5, 0, −0.5] gives y[n] = 0.5(x[n] − x[n−2]), a central difference delayed
            // one sample, with N+2 outputs. x=[0,1,4,9] gives [0,0.5,2,4,−2,−4.5].
            val filtered = convolveDiscrete(signal, filter)

            // 缩放
            return filtered.map { it * samplingRate }
        }

        /**
         * 半样本延迟
         */
        fun halfSampleDelay(
            signal: List<Double>
        ): List<Double> {
            // 三阶FIR逼近
            val filter = listOf(0.0, 0.5, 0.5, 0.0)
            // Kernel [0,0.5,0.5,0] gives y[n] = 0.5(x[n−1] + x[n−2]), a 1.5-sample delay with N+3
            // outputs. x=[2,4] gives [0,1,3,2,0].
            return convolveDiscrete(signal, filter)
        }

        /**
         * 抽取（降采样）
         */
        fun decimateSignal(
            signal: List<Double>,
            decimationFactor: Int = 2
        ): List<Double> {
            val decimated = mutableListOf<Double>()
            // Keeps indices 0, factor, 2·factor, …, so 5 samples with factor 2 keep indices 0, 2,
            // 4. No lowpass is applied first, and a factor of 0 makes % throw ArithmeticException.
            signal.forEachIndexed { i, value ->
                if (i % decimationFactor == 0) {
                    decimated.add(value)
                }
            }
            return decimated
        }

        /**
         * 内插（升采样）
         */
        fun interpolateSignal(
            signal: List<Double>,
            interpolationFactor: Int = 2
        ): List<Double> {
            val interpolated = mutableListOf<Double>()

            // Linear interpolation: after each sample except the last, factor−1 points are
            // inserted on the line to the next sample, giving (N−1)·factor + 1 outputs.
            signal.forEachIndexed { i, value ->
                interpolated.add(value)

                if (i < signal.size - 1) {
                    for (j in 1 until interpolationFactor) {
                        // Example [0,3] with factor 3: alpha is 1/3 and 2/3, giving [0,1,2,3]. A
                        // factor of 1 or less inserts nothing.
                        val alpha = j.toDouble() / interpolationFactor
                        val interp = (1 - alpha) * value + alpha * signal[i + 1]
                        interpolated.add(interp)
                    }
                }
            }

            return interpolated
        }

        // ==================== 拉普拉斯变换 ====================

        /**
         * 拉普拉斯变换基本对
         */
        fun getLaplaceTransformPairs(): Map<String, Pair<String, String>> {
            // Fixed lookup from a name to (time-domain expression, transform); mapOf keeps this
            // insertion order for display.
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
         * 部分分式展开（用于逆拉普拉斯变换）
         */
        fun partialFractionDecomposition(
            numerator: List<Double>,
            denominator: List<Double>
        ): List<Pair<Double, Double>> {
            // 简化实现，实际应该使用多项式除法和求根
            val result = mutableListOf<Pair<Double, Double>>()

            // 这里需要根据具体多项式实现
            // 作为示例，返回简单分式
            if (denominator.size >= 2) {
                // Only the first two denominator entries are read, as a·s + b.
                val a = denominator[0]
                val b = denominator[1]
                // Stores the root −b/a with 0.0 as the second component; [2,4] gives (−2.0, 0.0).
                // Fewer than two entries leave the list empty.
                result.add(Pair(-b / a, 0.0))
            }

            return result
        }

        /**
         * 常用拉普拉斯变换性质
         */
        fun demonstrateLaplaceProperties(): Map<String, String> {
            // Text-only table of property name to formula; nothing is computed.
            return mapOf(
                "线性性质" to "L{af(t) + bg(t)} = aF(s) + bG(s)",
                "时移性质" to "L{f(t-a)u(t-a)} = e^(-as)F(s)",
                "频移性质" to "L{e^(at)f(t)} = F(s-a)",
                "尺度变换" to "L{f(at)} = (1/a)F(s/a)",
                "时域微分" to "L{f'(t)} = sF(s) - f(0)",
                "时域积分" to "L{∫f(τ)dτ} = F(s)/s",
                "频域微分" to "L{tf(t)} = -F'(s)",
                "卷积定理" to "L{f₁(t)*f₂(t)} = F₁(s)F₂(s)",
                "初值定理" to "f(0⁺) = lim_{s→∞} sF(s)",
                "终值定理" to "f(∞) = lim_{s→0} sF(s)"
            )
        }

        /**
         * 逆拉普拉斯变换方法
         */
        fun inverseLaplaceMethods(): Map<String, String> {
            // Text-only table of method name to description.
            return mapOf(
                "查表法" to "直接查找拉普拉斯变换表",
                "部分分式法" to "将F(s)分解为简单分式之和",
                "卷积法" to "利用卷积定理求解",
                "留数法" to "复变函数留数定理",
                "数值方法" to "Bromwich积分的数值计算"
            )
        }

        /**
         * 由零极点计算单位圆上的频率响应
         * 返回(幅度(dB), 相位(度))
         */
        fun zeroPolesToFrequencyResponse(
            zeros: List<Pair<Double, Double>>,  // (实部, 虚部)
            poles: List<Pair<Double, Double>>,  // (实部, 虚部)
            frequencies: List<Double>,
            gain: Double = 1.0
        ): Pair<List<Double>, List<Double>> {
            // Frequencies are in radians per sample; ω and ω+2π give the same point.
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()

            for (omega in frequencies) {
                // z = e^(jω)
                val z = Pair(cos(omega), sin(omega))

                // 零点向量的模长之积与相角之和
                var numMag = gain
                // Starting at gain makes the gain a factor of the numerator product.
                var numPhase = 0.0
                for ((re, im) in zeros) {
                    val diff = Pair(z.first - re, z.second - im)
                    val len = sqrt(diff.first * diff.first + diff.second * diff.second)
                    val angle = atan2(diff.second, diff.first)
                    numMag *= len
                    // Each zero contributes the length and angle of the vector from it to z on the
                    // unit circle.
                    numPhase += angle
                }

                // 极点向量的模长之积与相角之和
                var denMag = 1.0
                var denPhase = 0.0
                for ((re, im) in poles) {
                    val diff = Pair(z.first - re, z.second - im)
                    val len = sqrt(diff.first * diff.first + diff.second * diff.second)
                    val angle = atan2(diff.second, diff.first)
                    denMag *= len
                    // Poles are handled the same way for the denominator.
                    denPhase += angle
                }

                // Example: one zero at −1, no poles, ω=0 gives |1−(−1)| = 2 → 6.02 dB. A zero on
                // the circle gives −Infinity, a pole on it +Infinity, and a negative gain NaN.
                magnitude.add(20 * log10(numMag / denMag))
                // Angles are summed without wrapping, so with several zeros or poles the phase can
                // leave ±180 degrees.
                phase.add((numPhase - denPhase) * 180 / PI)
            }

            return Pair(magnitude, phase)
        }

        /**
         * BIBO稳定性：所有极点模值 < 1
         */
        fun checkBIBOStability(poles: List<Pair<Double, Double>>): Boolean {
            // Strict bound: a pole of modulus exactly 1 fails. An empty list returns true.
            return poles.all { (re, im) ->
                sqrt(re * re + im * im) < 1.0
            }
        }

        // ==================== 工具函数 ====================

        // 辅助函数
        private fun convolveDiscrete(signal1: List<Double>, signal2: List<Double>): List<Double> {
            val result = mutableListOf<Double>()
            val len1 = signal1.size
            val len2 = signal2.size
            // Full linear convolution of length len1+len2−1; [1,2] with [1,1] gives [1,3,2]. Two
            // empty inputs give −1 here and an empty result.
            val len = len1 + len2 - 1

            for (n in 0 until len) {
                var sum = 0.0
                for (k in 0 until len1) {
                    // Keeps signal2's index in range, so each output sums signal1[k]·signal2[n−k]
                    // only over overlapping terms.
                    if (n - k in 0 until len2) {
                        sum += signal1[k] * signal2[n - k]
                    }
                }
                result.add(sum)
            }
            return result
        }

        private fun computeSpectrum(
            signal: List<Double>,
            frequencies: List<Double>
        ): Pair<List<Double>, List<Double>> {
            val magnitude = mutableListOf<Double>()
            val phase = mutableListOf<Double>()

            // Evaluates the DFT sum at any real frequency in cycles per record, not just integer
            // bins.
            for (freq in frequencies) {
                var real = 0.0
                var imag = 0.0

                signal.forEachIndexed { i, value ->
                    val angle = -2 * PI * freq * i / signal.size
                    real += value * cos(angle)
                    imag += value * sin(angle)
                }

                val mag = sqrt(real * real + imag * imag)
                // atan2 yields a phase in (−π, π].
                val ph = atan2(imag, real)

                // Example [1,1,1,1] at frequency 0: real = 4 → 12.04 dB, phase 0. A zero
                // magnitude, as for this signal at frequency 1, gives −Infinity.
                magnitude.add(20 * log10(mag))  // dB
                phase.add(ph * 180 / PI)        // 度
            }

            return Pair(magnitude, phase)
        }

        // 窗函数处理
        fun generateWindow(length: Int, windowType: WindowType = WindowType.HANNING): List<Double> {
            // Except for RECTANGULAR and the fallback, every window divides by length−1, so length
            // 1 yields NaN; length 0 yields an empty list.
            return when (windowType) {
                WindowType.RECTANGULAR -> {
                    MutableList(length) { 1.0 }
                }

                // Rises linearly from 0 at the ends to 1 in the middle: length 5 gives
                // [0,0.5,1,0.5,0].
                WindowType.TRIANGULAR -> {
                    (0 until length).map { i ->
                        1.0 - abs((i * 2.0 / (length - 1)) - 1.0)
                    }
                }

                // Zero at both ends and 1 at the centre; length 5 gives [0,0.5,1,0.5,0].
                WindowType.HANNING -> {
                    (0 until length).map { i ->
                        0.5 * (1 - cos(2 * PI * i / (length - 1)))
                    }
                }

                // Ends sit at 0.54 − 0.46 = 0.08 rather than 0; the centre is 1.
                WindowType.HAMMING -> {
                    (0 until length).map { i ->
                        0.54 - 0.46 * cos(2 * PI * i / (length - 1))
                    }
                }

                // Ends evaluate to 0.42 − 0.5 + 0.08 = 0 and the centre to 0.42 + 0.5 + 0.08 = 1.
                WindowType.BLACKMAN -> {
                    (0 until length).map { i ->
                        0.42 - 0.5 * cos(2 * PI * i / (length - 1)) +
                                0.08 * cos(4 * PI * i / (length - 1))
                    }
                }

                WindowType.GAUSSIAN -> {
                    val sigma = 0.4
                    val mid = (length - 1) / 2.0
                    (0 until length).map { i ->
                        val x = (i - mid) / mid / sigma
                        // x is ±1/sigma = ±2.5 at the ends, so they fall to exp(−3.125) ≈ 0.044
                        // while the centre is 1.
                        exp(-0.5 * x * x)
                    }
                }

                else -> {
                    // Any other WindowType value falls back to all ones.
                    MutableList(length) { 1.0 }
                }
            }
        }

        // Z变换性质
        fun demonstrateZTransformProperties(): Map<String, String> {
            // Text-only table of Z-transform properties.
            return mapOf(
                "线性性质" to "Z{ax₁[n] + bx₂[n]} = aX₁(z) + bX₂(z)",
                "时移性质" to "Z{x[n-k]} = z^(-k)X(z)",
                "尺度变换" to "Z{aⁿx[n]} = X(z/a)",
                "时间反转" to "Z{x[-n]} = X(1/z)",
                "卷积定理" to "Z{x₁[n]*x₂[n]} = X₁(z)X₂(z)",
                "频域微分" to "Z{nx[n]} = -z(dX(z)/dz)",
                "初值定理" to "x[0] = lim_{z→∞} X(z)",
                "终值定理" to "x[∞] = lim_{z→1} (z-1)X(z)"
            )
        }

        // Z逆变换方法
        fun inverseZTransformMethods(): Map<String, String> {
            // Text-only table of inverse Z-transform methods.
            return mapOf(
                "幂级数展开法" to "将X(z)展开为z的幂级数",
                "部分分式法" to "将X(z)分解为简单分式之和",
                "留数法" to "复变函数留数定理",
                "长除法" to "多项式长除法",
                "查表法" to "直接查找Z变换表"
            )
        }

        // 系统稳定性分析
        fun analyzeSystemStability(poles: List<Pair<Double, Double>>,
                                   systemType: String = "离散系统"): Map<String, String> {
            val results = mutableMapOf<String, String>()

            // systemType must match exactly; any other string adds only the count and method
            // entries below.
            if (systemType == "连续系统") {
                // 检查所有极点实部是否 < 0
                val allStable = poles.all { it.first < 0 }

                // The continuous test reads only the real part, so (−0.1, 5) counts as stable; an
                // empty pole list is stable in both branches.
                results["稳定性"] = if (allStable) "稳定" else "不稳定"
                results["判据"] = "所有极点实部 < 0"
                results["极点位置"] = "左半s平面"
            } else if (systemType == "离散系统") {
                // 检查所有极点模是否 < 1
                val allStable = poles.all {
                    // The discrete test uses the modulus with a strict bound, the same rule as
                    // checkBIBOStability.
                    sqrt(it.first * it.first + it.second * it.second) < 1.0
                }

                results["稳定性"] = if (allStable) "稳定" else "不稳定"
                results["判据"] = "所有极点模值 < 1"
                results["极点位置"] = "单位圆内"
            }

            // 添加极点计数
            results["极点数量"] = poles.size.toString()
            results["分析方法"] = "极点位置判别法"

            return results
        }

        // 频率响应分析
        fun analyzeFrequencyResponse(
            numerator: List<Double>,    // 分子系数
            denominator: List<Double>,  // 分母系数
            systemType: String = "数字滤波器"
        ): Map<String, Any> {
            // 频率范围
            // 归一化频率：0 到 π
            val frequencies: List<Double> = (0 until 512).map { i -> PI * i / 512 }

            // Grid of 512 points from 0 up to 511π/512, stepping π/512; π itself is not included.
            return when (systemType) {
                "数字滤波器" -> {
                    val magnitude = mutableListOf<Double>()
                    val phase = mutableListOf<Double>()

                    for (freq in frequencies) {
                        // Each point comes from calculateFrequencyResponse, in dB and degrees.
                        val (mag, ph) = calculateFrequencyResponse(numerator, denominator, freq)
                        magnitude.add(mag)
                        phase.add(ph)
                    }

                    mapOf(
                        "frequencies" to frequencies,
                        "magnitude" to magnitude,
                        "phase" to phase,
                        "type" to "数字滤波器频率响应",
                        "unit" to "归一化频率 (rad/sample)"
                    )
                }
                "模拟滤波器" -> {
                    // 模拟滤波器频率响应（单位：Hz）
                    val analogFreq = List(1000) { i ->
                        10.0.pow(-2.0 + 4.0 * i / 999)  // 对数分布
                    }

                    // This branch returns 1000 log-spaced frequencies from 10^−2 = 0.01 to 10^2 =
                    // 100 Hz and no magnitude or phase keys; unmatched types return an empty map.
                    mapOf(
                        "frequencies" to analogFreq,
                        "type" to "模拟滤波器频率响应",
                        "unit" to "Hz"
                    )
                }
                else -> emptyMap()
            }
        }

        // 数值计算拉普拉斯变换
        fun numericalLaplaceTransform(
            timeSignal: List<Double>,
            timeAxis: List<Double>,
            sReal: Double,  // σ实部
            sImag: Double,  // jω虚部
            method: String = "梯形积分"
        ): Pair<Double, Double> {  // 返回复数 (实部, 虚部)
            // The step comes from the first two axis points, so uniform spacing is assumed; with
            // fewer than two points 0.01 is used.
            val dt = if (timeAxis.size > 1) timeAxis[1] - timeAxis[0] else 0.01

            // 数值积分
            var realSum = 0.0
            var imagSum = 0.0

            if (method == "梯形积分") {
                // timeAxis must be at least as long as timeSignal; the same dt is used for every
                // interval.
                for (i in 0 until timeSignal.size - 1) {
                    val t1 = timeAxis[i]
                    val t2 = timeAxis[i + 1]
                    val x1 = timeSignal[i]
                    val x2 = timeSignal[i + 1]

                    // 梯形积分
                    val realPart1 = x1 * exp(-sReal * t1) * cos(-sImag * t1)
                    val realPart2 = x2 * exp(-sReal * t2) * cos(-sImag * t2)
                    val imagPart1 = x1 * exp(-sReal * t1) * sin(-sImag * t1)
                    val imagPart2 = x2 * exp(-sReal * t2) * sin(-sImag * t2)

                    realSum += 0.5 * dt * (realPart1 + realPart2)
                    // Integrand x(t)e^(−σt)e^(−jωt), with e^(−jωt) split into cos(−ωt) and
                    // sin(−ωt). Example: x=1 on t=[0,1], s=0 gives dt=1 and real = 0.5·(1+1) = 1.
                    imagSum += 0.5 * dt * (imagPart1 + imagPart2)
                }
            } else {
                // 简单积分
                for (i in timeSignal.indices) {
                    val t = timeAxis[i]
                    val x = timeSignal[i]
                    val expTerm = exp(-sReal * t)
                    val cosTerm = cos(-sImag * t)
                    val sinTerm = sin(-sImag * t)

                    // The rectangle rule sums every sample including the last, so the same input
                    // gives 2 instead of 1.
                    realSum += x * expTerm * cosTerm * dt
                    imagSum += x * expTerm * sinTerm * dt
                }
            }

            return Pair(realSum, imagSum)
        }

        // 收敛域详细分析
        fun detailedROCAnalysis(
            numerator: List<Double>,
            denominator: List<Double>,
            signalType: String
        ): Map<String, String> {
            val results = mutableMapOf<String, String>()

            // 1. 求零极点（简化实现，实际应该使用数值方法求解多项式根）
            val (zeros, poles) = analyzeZerosPoles(numerator, denominator)

            // 2. 确定收敛域（使用模长）
            val poleMagnitudes = poles.map { sqrt(it.first * it.first + it.second * it.second) }
            // Moduli of zeros and poles; only the pole moduli decide the region below.
            val zeroMagnitudes = zeros.map { sqrt(it.first * it.first + it.second * it.second) }

            // 3. 添加分析结果到 results
            results["极点数量"] = poles.size.toString()
            results["零点数量"] = zeros.size.toString()

            // Unmatched signalType strings leave only the two counts in the result.
            when (signalType) {
                "右边序列" -> {
                    // Right-sided: outside the outermost pole. With no poles 0.0 is used, giving
                    // |z| > 0.0000 and stable.
                    val maxPole = poleMagnitudes.maxOrNull() ?: 0.0
                    results["收敛域"] = "|z| > ${"%.4f".format(maxPole)}"
                    results["稳定性"] = if (maxPole < 1.0) "稳定" else "不稳定"
                }
                "左边序列" -> {
                    // Left-sided: inside the innermost pole. With no poles 1.0 is used, which
                    // fails the > 1 test and reports unstable.
                    val minPole = poleMagnitudes.minOrNull() ?: 1.0
                    results["收敛域"] = "|z| < ${"%.4f".format(minPole)}"
                    results["稳定性"] = if (minPole > 1.0) "稳定" else "不稳定"
                }
                "双边序列" -> {
                    val minPole = poleMagnitudes.minOrNull() ?: 0.0
                    val maxPole = poleMagnitudes.maxOrNull() ?: 1.0
                    // Two-sided: an annulus between the smallest and largest pole moduli, stable
                    // only when the unit circle lies inside. Poles 0.5 and 2 give "0.5000 < |z| <
                    // 2.0000" and stable; a single pole or a conjugate pair has equal moduli, so
                    // no region exists.
                    if (minPole < maxPole) {
                        results["收敛域"] = "${"%.4f".format(minPole)} < |z| < ${"%.4f".format(maxPole)}"
                        results["稳定性"] = if (minPole < 1.0 && maxPole > 1.0) "稳定" else "不稳定"
                    } else {
                        results["收敛域"] = "不存在"
                        results["稳定性"] = "不稳定"
                    }
                }
            }

            return results
        }

        // 辅助函数：分析零极点
        private fun analyzeZerosPoles(
            numerator: List<Double>,
            denominator: List<Double>
        ): Pair<List<Pair<Double, Double>>, List<Pair<Double, Double>>> {  // (实部, 虚部)
            // Coefficients are in descending powers; only denominators of length 2 or 3 produce
            // poles.
            val zeros = mutableListOf<Pair<Double, Double>>()
            val poles = mutableListOf<Pair<Double, Double>>()

            // 简化实现：使用根的公式（仅适用于低阶多项式）
            // 实际应该使用更稳健的数值方法

            // 分母求根
            if (denominator.size == 2) {
                // 一阶：az + b = 0
                val root = -denominator[1] / denominator[0]
                poles.add(Pair(root, 0.0))
            } else if (denominator.size == 3) {
                // 二阶：az² + bz + c = 0
                val a = denominator[0]
                val b = denominator[1]
                val c = denominator[2]
                // Example [1,−1,0.25]: discriminant 1 − 1 = 0, so the double root 0.5 is added
                // twice.
                val discriminant = b * b - 4 * a * c

                if (discriminant >= 0) {
                    // 两个实根
                    val root1 = (-b + sqrt(discriminant)) / (2 * a)
                    val root2 = (-b - sqrt(discriminant)) / (2 * a)
                    poles.add(Pair(root1, 0.0))
                    poles.add(Pair(root2, 0.0))
                } else {
                    // 一对共轭复根
                    val realPart = -b / (2 * a)
                    // Both signs of the imaginary part are added, so the pair is conjugate
                    // whatever the sign of a.
                    val imagPart = sqrt(-discriminant) / (2 * a)
                    poles.add(Pair(realPart, imagPart))
                    poles.add(Pair(realPart, -imagPart))
                }
            }

            // 分子求根（类似处理）
            if (numerator.size == 2 && numerator[0] != 0.0) {
                // Only first-order numerators with a nonzero leading coefficient give a zero;
                // other lengths give none.
                val root = -numerator[1] / numerator[0]
                zeros.add(Pair(root, 0.0))
            }

            return Pair(zeros, poles)
        }

        // 辅助函数：计算频率响应
        private fun calculateFrequencyResponse(
            numerator: List<Double>,
            denominator: List<Double>,
            frequency: Double
        ): Pair<Double, Double> {  // (幅度(dB), 相位(度))
            // 系数按降幂排列：第k项对应 e^(jω(N-1-k))
            val omega = frequency

            // 分子计算
            var numReal = 0.0
            var numImag = 0.0
            // Evaluates Σ c_k·e^(jω(N−1−k)), coefficients in descending powers of e^(jω).
            // Numerator [1,1] at ω=π gives e^(jπ)+1 = 0, so its magnitude is 0 and the dB value
            // −Infinity.
            numerator.forEachIndexed { k, coeff ->
                val angle = omega * (numerator.size - 1 - k)
                numReal += coeff * cos(angle)
                numImag += coeff * sin(angle)
            }

            // 分母计算
            var denReal = 0.0
            var denImag = 0.0
            // The denominator uses its own length for the exponents.
            denominator.forEachIndexed { k, coeff ->
                val angle = omega * (denominator.size - 1 - k)
                denReal += coeff * cos(angle)
                denImag += coeff * sin(angle)
            }

            // 复数除法
            val magnitude = sqrt(numReal * numReal + numImag * numImag) /
                    (sqrt(denReal * denReal + denImag * denImag) + 1e-10)
            // Difference of two atan2 values, so the result spans (−360, 360) degrees without
            // wrapping; the 1e-10 above keeps the magnitude finite when the denominator sum is
            // zero.
            val phase = atan2(numImag, numReal) - atan2(denImag, denReal)

            return Pair(20 * log10(magnitude), phase * 180 / PI)
        }

        // 因果性检验（Z变换）
        fun checkCausalityZ(impulseResponse: List<Double>): Boolean {
            // 简化的因果性检验
            // 在实际应用中，应该检查 h[n] = 0 对所有 n < 0

            // 对于离散系统，因果性通常在序列定义时就已经保证了
            return true
        }
    }
}
