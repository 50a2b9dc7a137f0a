/*
 * Computes teaching examples for signals and systems as functions of the companion object. They
 * classify and combine discrete sequences, build impulse responses, partial Fourier sums, DFT
 * spectra, filter magnitude curves, sampling reconstructions, quantization results and
 * pole-stability verdicts, and they return fixed tables of transform pairs. Each public function
 * turns lists of Doubles or parameter values into a map keyed by Chinese labels, holding lists,
 * strings, numbers or booleans that callers read by key. The private helpers at the end (variance,
 * period search, shift, Fourier partial sums, direct DFT, sinc, Chebyshev recurrence) serve only
 * these public functions. No fields are kept, so calls are independent and can come in any order.
 */
package com.example.signalandsystemapp.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.acosh
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.sqrt

/**
 * 信号与系统基础知识和概念实现类
 */
class EducationalConceptsImplementation {

    /**
     * The functions sit in the companion object, so callers use them on the class itself without
     * creating an instance.
     */
    companion object {

        // ==================== 1. 信号的基本定义与分类 ====================

        /**
         * 信号分类器
         */
        fun classifySignal(signal: List<Double>): Map<String, String> {
            // mutableMapOf keeps insertion order, so the labels come out in the order they are set
            // below.
            val classification = mutableMapOf<String, String>()

            // 确定性/随机性判断（简化版）
            val variance = calculateVariance(signal)
            // The 0.1 threshold applies to raw amplitude. A constant list has variance 0 and
            // counts as deterministic, but a unit sine over whole periods has variance 0.5 and is
            // labelled as possibly random. An empty list gives NaN, which fails the test.
            classification["确定性/随机性"] = if (variance < 0.1) "确定性信号" else "可能包含随机成分"

            // 周期性判断（检查是否有周期）
            val period = detectPeriod(signal)
            // detectPeriod returns the smallest repeat length. For [1,2,1,2,1,2], period 1 fails
            // and period 2 passes, giving "周期为2". A constant list has period 1.
            classification["周期性"] = if (period != null) "周期信号，周期为$period" else "非周期信号"

            // 能量/功率判断
            val energy = signal.sumOf { it * it }
            val power = energy / signal.size
            // An empty list makes power 0/0 = NaN, so it falls to the last branch; an all-zero
            // list also ends there because energy is 0. A periodic signal is a power signal.
            classification["能量/功率"] = when {
                // Example: [0,0,1,0,0] has no period and energy 1, so it is an energy signal. Any
                // finite, non-periodic list that is not all zero lands here.
                period == null && energy.isFinite() && energy > 0 && power.isFinite() -> "能量信号"
                power.isFinite() && power > 0 -> "功率信号"
                else -> "既非能量信号也非功率信号"
            }

            // 连续性判断（这里假设输入都是离散信号）
            classification["连续性"] = "离散时间信号"

            return classification
        }

        /**
         * 信号运算操作
         */
        fun performSignalOperations(
            signal1: List<Double>,
            signal2: List<Double>,
            operation: String
        ): List<Double> {
            // Chinese names are not changed by lowercase(). zip stops at the shorter list, so
            // lengths 5 and 3 give 3 samples. Shift, reverse and scale ignore signal2, and an
            // unknown name returns signal1 as given.
            return when (operation.lowercase()) {
                "加法", "add" -> signal1.zip(signal2) { a, b -> a + b }
                "减法", "subtract" -> signal1.zip(signal2) { a, b -> a - b }
                "乘法", "multiply" -> signal1.zip(signal2) { a, b -> a * b }
                "时移", "shift" -> shiftSignal(signal1, 3) // 默认右移3
                "翻转", "reverse" -> signal1.reversed()
                "尺度变换", "scale" -> signal1.map { it * 2 } // 默认尺度因子2
                else -> signal1
            }
        }

        /**
         * 偶信号和奇信号分解
         */
        fun decomposeEvenOdd(signal: List<Double>): Pair<List<Double>, List<Double>> {
            // Each x[n] is paired with x[N-1-n], so symmetry is about the middle of the list, not
            // index 0. For [1,2,3], even is [2,2,2] and odd is [-1,0,1]; adding them index by
            // index gives the input back.
            val reversed = signal.reversed()
            val even = signal.zip(reversed) { a, b -> (a + b) / 2 }
            val odd = signal.zip(reversed) { a, b -> (a - b) / 2 }
            return Pair(even, odd)
        }

        // ==================== 2. 系统的基本分类 ====================

        /**
         * 系统冲激响应生成器
         */
        fun computeImpulseResponse(
            systemType: String,
            parameters: Map<String, Double>
        ): List<Double> {
            // The axis has 41 samples from -20 to 20, so index 20 is t = 0 and every branch
            // returns 41 values.
            val timeAxis = (-20..20).map { it.toDouble() }

            return when (systemType) {
                "一阶系统" -> {
                    val a = parameters["a"] ?: 1.0
                    // h[n] = a^n for n ≥ 0. With a = 0.5 this gives 1, 0.5, 0.25, …; with a ≥ 1
                    // the values do not decay.
                    timeAxis.map { t -> if (t >= 0) a.pow(t) else 0.0 }
                }
                "二阶系统" -> {
                    val r1 = parameters["r1"] ?: 0.5
                    val r2 = parameters["r2"] ?: 0.3
                    val A1 = parameters["A1"] ?: 1.0
                    val A2 = parameters["A2"] ?: -0.5
                    // Sum of two geometric modes. With the defaults, t = 0 gives 1 − 0.5 = 0.5 and
                    // t = 1 gives 0.5 − 0.15 = 0.35.
                    timeAxis.map { t -> if (t >= 0) (r1.pow(t) * A1 + r2.pow(t) * A2) else 0.0 }
                }
                "理想低通" -> {
                    val wc = parameters["wc"] ?: PI / 4 // 截止频率
                    // Sampled ideal low-pass response sin(wc·n)/(π·n). It is non-causal and
                    // symmetric. At n = 0 it takes the limit wc/π instead of 0/0, which is 0.25
                    // for the default wc = π/4.
                    timeAxis.map { t ->
                        if (t == 0.0) wc / PI else sin(wc * t) / (PI * t)
                    }
                }
                else -> timeAxis.map { 0.0 }
            }
        }

        /**
         * 系统函数分析
         */
        fun analyzeSystemFunction(
            numerator: List<Double>,
            denominator: List<Double>
        ): Map<String, Any> {
            // A polynomial's order is its coefficient count minus one, so an empty list reports
            // −1.
            val analysis = mutableMapOf<String, Any>()

            // 系统阶数
            val orderNum = numerator.size - 1
            val orderDen = denominator.size - 1
            analysis["分子阶数"] = orderNum
            analysis["分母阶数"] = orderDen
            analysis["系统阶数"] = maxOf(orderNum, orderDen)

            // FIR/IIR判断
            val isFIR = denominator.size == 1 ||
                       (denominator.size > 1 && denominator.drop(1).all { it == 0.0 })
            // FIR means the denominator is a single coefficient or all its terms after the first
            // are zero. An empty denominator fails both tests and is reported as IIR.
            analysis["系统类型"] = if (isFIR) "FIR (有限冲激响应)" else "IIR (无限冲激响应)"

            // 线性相位检查（对于FIR）
            if (isFIR) {
                val isSymmetric = numerator.zip(numerator.reversed())
                    .all { (a, b) -> abs(a - b) < 1e-10 }
                val isAntisymmetric = numerator.zip(numerator.reversed())
                    .all { (a, b) -> abs(a + b) < 1e-10 }

                // Coefficients are compared with their mirror image within 1e-10, so [1,2,1] is
                // symmetric and [1,0,−1] is antisymmetric. An all-zero or empty numerator passes
                // both tests and takes the symmetric label because that check comes first.
                analysis["线性相位"] = when {
                    isSymmetric -> "第I或II类线性相位"
                    isAntisymmetric -> "第III或IV类线性相位"
                    else -> "非线性相位"
                }
            }

            return analysis
        }

        // ==================== 3. 傅里叶级数 ====================

        /**
         * 周期信号谐波分析
         */
        fun demonstrateFourierSeries(
            waveType: String,
            maxHarmonics: Int = 10
        ): Map<String, List<Double>> {
            // 101 points from 0 to 10 in steps of 0.1. The partial sums use sin(2πkt), so the
            // fundamental has period 1 and the axis spans ten cycles.
            val timeAxis = (0..100).map { it * 0.1 }
            val harmonics = mutableMapOf<String, List<Double>>()

            // Fixed orders 1, 3 and 5 plus maxHarmonics. If maxHarmonics equals one of these, its
            // key is overwritten and only three entries remain. The number in each key is the
            // highest harmonic index allowed.
            for (n in listOf(1, 3, 5, maxHarmonics)) {
                val waveform = when (waveType) {
                    "方波" -> generateSquareWaveFourier(timeAxis, n)
                    "三角波" -> generateTriangleFourier(timeAxis, n)
                    "锯齿波" -> generateSawtoothFourier(timeAxis, n)
                    else -> timeAxis.map { 0.0 }
                }
                harmonics["${n}次谐波"] = waveform
            }

            return harmonics
        }

        // ==================== 4. 傅里叶变换 ====================

        /**
         * 频谱分析器
         */
        fun analyzeSpectrum(signal: List<Double>): Map<String, List<Double>> {
            // An empty signal gives empty lists for every entry.
            val n = signal.size
            val analysis = mutableMapOf<String, List<Double>>()

            // 执行DFT
            val (real, imag) = computeDFT(signal)

            // 幅度谱
            val magnitude = real.zip(imag) { r, i -> sqrt(r * r + i * i) }
            analysis["幅度谱"] = magnitude

            // 相位谱
            val phase = real.zip(imag) { r, i -> atan2(i, r) }
            // atan2 returns phase in (−π, π]. In bins whose magnitude is near zero, the phase
            // comes from rounding residue.
            analysis["相位谱"] = phase

            // 功率谱密度（简化）
            analysis["功率谱密度"] = magnitude.map { it * it / n }

            // 频率轴
            analysis["频率轴"] = (0 until n).map { it.toDouble() / n }

            // The frequency axis is k/n in cycles per sample. For real input, bins above 0.5
            // mirror the negative frequencies. The power spectrum is |X[k]|²/n.
            return analysis
        }

        /**
         * 典型傅里叶变换对
         */
        fun demonstrateTimeFrequencyPairs(): Map<String, Map<String, String>> {
            // A new table of formula strings is built on each call; nothing here is computed from
            // signals.
            return mapOf(
                "矩形脉冲" to mapOf(
                    "时域" to "rect(t/T)",
                    "频域" to "T·sinc(ωT/2)",
                    "性质" to "时域窄→频域宽"
                ),
                "高斯脉冲" to mapOf(
                    "时域" to "exp(-πt²/a²)",
                    "频域" to "a·exp(-a²ω²/4π)",
                    "性质" to "时频都是高斯，乘积最小"
                ),
                "指数衰减" to mapOf(
                    "时域" to "exp(-at)u(t)",
                    "频域" to "1/(a+jω)",
                    "性质" to "因果信号"
                ),
                "正弦信号" to mapOf(
                    "时域" to "cos(ω₀t)",
                    "频域" to "π[δ(ω-ω₀)+δ(ω+ω₀)]",
                    "性质" to "单频信号"
                )
            )
        }

        // ==================== 5. 滤波器基本概念 ====================

        /**
         * 滤波器设计器
         */
        fun designFilter(
            filterType: String,
            cutoffFreq: Double,
            order: Int = 4
        ): Map<String, List<Double>> {
            // 101 frequencies from 0 to π in steps of 0.01π rad/sample. cutoffFreq must be in the
            // same units.
            val freqAxis = (0..100).map { it * 0.01 * PI }
            val response = mutableMapOf<String, List<Double>>()

            // An unknown filterType adds no response, so only 频率轴 is returned. Each 特性 value is a
            // one-element marker list.
            when (filterType) {
                "巴特沃兹" -> {
                    // At w = cutoff the magnitude is 1/√2 ≈ 0.707 for every order, and larger
                    // orders make the fall past it steeper.
                    val magnitude = freqAxis.map { w ->
                        1.0 / sqrt(1.0 + (w / cutoffFreq).pow(2 * order))
                    }
                    response["幅度响应"] = magnitude
                    response["特性"] = listOf(1.0) // 通带最大平坦
                }

                "切比雪夫I型" -> {
                    val epsilon = 0.5 // 纹波参数
                    // For |x| ≤ 1, T_n(x) stays within [−1, 1], so the passband ripples between
                    // 1/√1.25 ≈ 0.894 and 1. Past the cutoff T_n grows and the magnitude falls.
                    val magnitude = freqAxis.map { w ->
                        val chebyshev = chebyshevPolynomial(order, w / cutoffFreq)
                        1.0 / sqrt(1.0 + epsilon.pow(2) * chebyshev.pow(2))
                    }
                    response["幅度响应"] = magnitude
                    response["特性"] = listOf(0.5) // 通带有纹波
                }

                "椭圆" -> {
                    val epsilon = 0.5
                    val magnitude = freqAxis.map { w ->
                        // Above the cutoff acos has no real value; sin(n·acos x) continues there as
                        // i·sinh(n·acosh x), whose modulus is taken.
                        val x = w / cutoffFreq
                        // Inside the passband sn is in [−1, 1]. At x = 0 with order 4, sin(2π) = 0
                        // gives magnitude 1. At x = 1 both branches give 0, so the curve is
                        // continuous at the cutoff.
                        val sn = if (x <= 1) sin(order * acos(x)) else sinh(order * acosh(x))
                        1.0 / sqrt(1.0 + epsilon.pow(2) * sn.pow(2))
                    }
                    response["幅度响应"] = magnitude
                    response["特性"] = listOf(0.25) // 通带和阻带都有纹波
                }
            }

            response["频率轴"] = freqAxis
            return response
        }

        // ==================== 6. 采样定理 ====================

        /**
         * 采样定理演示器
         */
        fun demonstrateSamplingTheorem(
            signalFreq: Double,
            samplingRates: List<Double>
        ): Map<String, Map<String, Any>> {
            // Results are keyed by the Double's text, so fs = 10.0 gives "采样率10.0Hz" and repeated
            // rates overwrite each other.
            val results = mutableMapOf<String, Map<String, Any>>()

            // 原始连续信号（高采样率模拟）
            val t = (0..1000).map { it * 0.001 }
            val originalSignal = t.map { sin(2 * PI * signalFreq * it) }

            for (fs in samplingRates) {
                // fs equal to twice the signal frequency counts as meeting the Nyquist rate.
                val nyquistRate = 2 * signalFreq
                // Sample n is taken at n / fs over the same span, so the spacing is exactly the fs
                // the reconstruction uses, also when 1/fs is no whole number of milliseconds or fs
                // is above 1000.
                val sampledIndices = 0..(fs * t.last()).toInt()
                // Example: fs = 10 gives indices 0..10, which are 11 samples at 0, 0.1, …, 1.0. fs
                // = 2.5 truncates 2.5 to 2, giving samples at 0, 0.4 and 0.8.
                val sampledSignal = sampledIndices.map { sin(2 * PI * signalFreq * it / fs) }
                val sampledTime = sampledIndices.map { it / fs }

                // 使用sinc插值重建
                val reconstructed = t.map { time ->
                    var sum = 0.0
                    // Whittaker–Shannon sum over the finite sample set. Each rate costs 1001 ×
                    // (sample count) sinc evaluations.
                    for ((i, sample) in sampledSignal.withIndex()) {
                        val timeDiff = time - sampledTime[i]
                        // sinc(timeDiff·fs) is 1 at this sample's own time and 0 at every other
                        // sample time, so the sum passes exactly through the samples.
                        sum += sample * sinc(timeDiff * fs)
                    }
                    sum
                }

                // The 误差 text is chosen from the Nyquist test alone; it is not measured from the
                // reconstructed values.
                results["采样率${fs}Hz"] = mapOf(
                    "采样点" to sampledSignal,
                    "重建信号" to reconstructed,
                    "满足奈奎斯特" to (fs >= nyquistRate),
                    "误差" to if (fs >= nyquistRate) "可完美重建" else "混叠失真"
                )
            }

            return results
        }

        // ==================== 7. 量化 ====================

        /**
         * 量化分析器
         */
        fun analyzeQuantization(
            signal: List<Double>,
            bits: Int
        ): Map<String, Any> {
            // 3 bits give 8 levels.
            val levels = 2.0.pow(bits).toInt()
            // maxOf throws NoSuchElementException on an empty list.
            val maxVal = signal.maxOf { abs(it) }
            // Example: a peak of 1 with 8 levels gives a step of 0.25. Rounding then maps values
            // onto indices −4..4.
            val stepSize = 2 * maxVal / levels

            // 量化信号
            val quantizedSignal = signal.map { value ->
                val index = if (stepSize > 0) round(value / stepSize) else 0.0
                index * stepSize
            }

            // 量化误差
            val quantError = signal.zip(quantizedSignal) { s, q -> s - q }

            // 信噪比
            val signalPower = signal.sumOf { it * it }
            val noisePower = quantError.sumOf { it * it }
            // A zero-error result divides by zero and gives +Infinity dB; an all-zero signal gives
            // 0/0 and therefore NaN.
            val snr = 10 * log10(signalPower / noisePower)

            return mapOf(
                "量化位数" to bits,
                "量化电平数" to levels,
                "量化步长" to stepSize,
                "量化信号" to quantizedSignal,
                "量化误差" to quantError,
                "信噪比(dB)" to snr,
                "理论信噪比(dB)" to 6.02 * bits + 1.76
            )
        }

        // ==================== 8. 拉普拉斯变换 ====================

        /**
         * 拉普拉斯变换对
         */
        fun getLaplaceTransformPairs(): Map<String, Map<String, String>> {
            // Fixed strings listing time function, transform and region of convergence for each
            // pair.
            return mapOf(
                "单位冲激" to mapOf(
                    "时域" to "δ(t)",
                    "拉普拉斯域" to "1",
                    "收敛域" to "所有s"
                ),
                "单位阶跃" to mapOf(
                    "时域" to "u(t)",
                    "拉普拉斯域" to "1/s",
                    "收敛域" to "Re{s} > 0"
                ),
                "指数函数" to mapOf(
                    "时域" to "e^(-at)u(t)",
                    "拉普拉斯域" to "1/(s+a)",
                    "收敛域" to "Re{s} > -a"
                ),
                "正弦函数" to mapOf(
                    "时域" to "sin(ω₀t)u(t)",
                    "拉普拉斯域" to "ω₀/(s²+ω₀²)",
                    "收敛域" to "Re{s} > 0"
                ),
                "余弦函数" to mapOf(
                    "时域" to "cos(ω₀t)u(t)",
                    "拉普拉斯域" to "s/(s²+ω₀²)",
                    "收敛域" to "Re{s} > 0"
                )
            )
        }

        // ==================== 9. Z变换 ====================

        /**
         * Z变换对
         */
        fun getZTransformPairs(): Map<String, Map<String, String>> {
            // Fixed strings in the same layout as the Laplace table, using Z-domain keys.
            return mapOf(
                "单位脉冲" to mapOf(
                    "时域" to "δ[n]",
                    "Z域" to "1",
                    "收敛域" to "所有z"
                ),
                "单位阶跃" to mapOf(
                    "时域" to "u[n]",
                    "Z域" to "z/(z-1)",
                    "收敛域" to "|z| > 1"
                ),
                "指数序列" to mapOf(
                    "时域" to "aⁿu[n]",
                    "Z域" to "z/(z-a)",
                    "收敛域" to "|z| > |a|"
                ),
                "正弦序列" to mapOf(
                    "时域" to "sin(ω₀n)u[n]",
                    "Z域" to "z·sin(ω₀)/(z²-2z·cos(ω₀)+1)",
                    "收敛域" to "|z| > 1"
                )
            )
        }

        // ==================== 10. 系统稳定性 ====================

        /**
         * 稳定性判据演示器
         */
        fun teachSystemStability(
            poles: List<Pair<Double, Double>>, // 极点的实部和虚部
            domain: String = "z" // s域或z域
        ): Map<String, Any> {
            val stability = mutableMapOf<String, Any>()

            // Any domain other than "s" or "z" returns only the pole list and the teaching points.
            when (domain) {
                "s" -> {
                    // The test is strict, so a pole with real part 0 counts as unstable. An empty
                    // pole list passes all() and is reported stable.
                    val allLeftHalfPlane = poles.all { it.first < 0 }
                    stability["稳定性判据"] = "所有极点必须在s平面左半部"
                    stability["稳定"] = allLeftHalfPlane
                    stability["极点位置"] = if (allLeftHalfPlane) "左半平面" else "包含右半平面极点"
                }
                "z" -> {
                    // The magnitude must be strictly below 1, so a pole at (0.0, 1.0) counts as
                    // unstable.
                    val allInsideUnitCircle = poles.all { pole ->
                        sqrt(pole.first * pole.first + pole.second * pole.second) < 1
                    }
                    stability["稳定性判据"] = "所有极点必须在单位圆内"
                    stability["稳定"] = allInsideUnitCircle
                    stability["极点位置"] = if (allInsideUnitCircle) "单位圆内" else "包含单位圆外极点"
                }
            }

            stability["极点"] = poles
            stability["教学要点"] = listOf(
                "BIBO稳定性要求",
                "极点位置决定稳定性",
                "边界情况分析",
                "实际系统设计考虑"
            )

            return stability
        }

        // ==================== 辅助函数 ====================

        private fun calculateVariance(data: List<Double>): Double {
            // Population variance, dividing by size. An empty list gives NaN from average().
            val mean = data.average()
            return data.sumOf { (it - mean).pow(2) } / data.size
        }

        private fun detectPeriod(signal: List<Double>): Int? {
            // Candidate periods run from 1 to size/3, so at least three repeats are required and
            // lists shorter than 3 are never periodic. Every sample is checked against sample i %
            // period within 1e-10, and the smallest passing period is returned.
            for (period in 1..signal.size / 3) {
                var isPeriod = true
                for (i in period until signal.size) {
                    if (abs(signal[i] - signal[i % period]) > 1e-10) {
                        isPeriod = false
                        break
                    }
                }
                if (isPeriod) return period
            }
            return null
        }

        private fun shiftSignal(signal: List<Double>, shift: Int): List<Double> {
            // The length is kept: vacated slots are filled with 0 and samples pushed past the end
            // are dropped. [1,2,3,4,5] shifted by 3 becomes [0,0,0,1,2].
            val result = MutableList(signal.size) { 0.0 }
            for (i in signal.indices) {
                val newIndex = i + shift
                if (newIndex in result.indices) {
                    result[newIndex] = signal[i]
                }
            }
            return result
        }

        private fun generateSquareWaveFourier(timeAxis: List<Double>, harmonics: Int): List<Double> {
            return timeAxis.map { t ->
                var sum = 0.0
                // Only odd harmonics, each weighted 4/(πk). A harmonics value below 1 gives an
                // empty range and an all-zero wave.
                for (k in 1..harmonics step 2) {
                    sum += (4.0 / (PI * k)) * sin(2 * PI * k * t)
                }
                sum
            }
        }

        private fun generateTriangleFourier(timeAxis: List<Double>, harmonics: Int): List<Double> {
            return timeAxis.map { t ->
                var sum = 0.0
                for (k in 1..harmonics step 2) {
                    // (k−1)/2 is 0, 1, 2 for k = 1, 3, 5, so the signs run +, −, + across the odd
                    // harmonics.
                    val sign = if ((k - 1) / 2 % 2 == 0) 1 else -1
                    sum += (8.0 / (PI * PI * k * k)) * sin(2 * PI * k * t) * sign
                }
                sum
            }
        }

        private fun generateSawtoothFourier(timeAxis: List<Double>, harmonics: Int): List<Double> {
            return timeAxis.map { t ->
                var sum = 0.0
                // All harmonics, weighted 2/(πk) with alternating sign. The sum approaches 2t on
                // (−0.5, 0.5): a ramp from −1 to 1 that repeats each unit of t.
                for (k in 1..harmonics) {
                    val sign = if (k % 2 == 0) -1 else 1
                    sum += (2.0 / (PI * k)) * sin(2 * PI * k * t) * sign
                }
                sum
            }
        }

        /**
         * Direct DFT X[k] = Σ x[t]·e^(−2πikt/n), costing n² cos/sin pairs. For example, [1,1,1,1]
         * gives real parts [4,0,0,0], with imaginary parts near zero up to rounding.
         */
        private fun computeDFT(signal: List<Double>): Pair<List<Double>, List<Double>> {
            val n = signal.size
            val real = mutableListOf<Double>()
            val imag = mutableListOf<Double>()

            for (k in 0 until n) {
                var realSum = 0.0
                var imagSum = 0.0
                for (t in 0 until n) {
                    val angle = -2 * PI * k * t / n
                    realSum += signal[t] * cos(angle)
                    imagSum += signal[t] * sin(angle)
                }
                real.add(realSum)
                imag.add(imagSum)
            }

            return Pair(real, imag)
        }

        private fun sinc(x: Double): Double {
            // Normalised sinc. Near zero it returns the limit 1 instead of dividing 0 by 0.
            return if (abs(x) < 1e-10) 1.0 else sin(PI * x) / (PI * x)
        }

        /**
         * Uses the recurrence T_k = 2x·T_(k−1) − T_(k−2). For order 2 at x = 0.5: 2·0.5·0.5 − 1 =
         * −0.5. A negative order takes the else branch, skips the empty loop and returns x.
         */
        private fun chebyshevPolynomial(order: Int, x: Double): Double {
            return when (order) {
                0 -> 1.0
                1 -> x
                else -> {
                    var t0 = 1.0
                    var t1 = x
                    var tn = x
                    for (i in 2..order) {
                        tn = 2 * x * t1 - t0
                        t0 = t1
                        t1 = tn
                    }
                    tn
                }
            }
        }
    }
}
