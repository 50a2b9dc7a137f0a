/*
 * Gathers stateless signals-and-systems routines in a companion object. They cover numerical
 * checks of linearity, time invariance, causality and stability, discrete and Riemann-sum
 * convolution, periodicity, and the Dirichlet and Parseval checks. They also cover sinc
 * reconstruction, aliasing, ROC strings and pole-zero analysis. Numeric checks take sampled
 * signals as List<Double>, or a system as a list-to-list function, and mostly compare results
 * within 1e-10. Several methods return maps keyed by Chinese labels whose values are formula or
 * description text rather than computed numbers. verifyConvolutionProperties builds on
 * discreteConvolution, sincInterpolation on the private sinc, and analyzeFrequencyResponse on
 * evaluatePolynomial and Complex; nothing is stored between calls, so the methods can be called in
 * any order.
 */
package com.example.signalandsystemapp.signal

/**
 * 缺失概念的实现和验证类
 */
class MissingConceptsImplementation {
    /**
     * Every routine lives here so it is called on the class name without an instance; the object
     * holds no fields.
     */
    companion object {
        // 1. 系统基本性质分析 - 验证线性和时不变性
        fun analyzeLinearity(
            systemFunction: (List<Double>) -> List<Double>,
            input1: List<Double>,
            input2: List<Double>,
            alpha: Double = 1.0,
            beta: Double = 1.0
        ): Boolean {
            // 验证线性特性：f(ax(t) + by(t)) = af(x(t)) + bf(y(t))
            val output1 = systemFunction(input1)
            val output2 = systemFunction(input2)
            
            // Example with a system that doubles each sample, input1 [1], input2 [2] and alpha =
            // beta = 1: the combined input [3] gives [6], and 2·1 + 2·2 is also 6, so the check
            // passes; an add-one system gives [4] against 5 and fails.
            val combinedInput = input1.zip(input2) { a, b -> 
                alpha * a + beta * b 
            }
            val combinedOutput = systemFunction(combinedInput)
            
            val linearCombinedOutput = output1.zip(output2) { a, b ->
                alpha * a + beta * b
            }
            
            // 比较结果（允许1e-10的误差）
            return combinedOutput.zip(linearCombinedOutput).all {
                // zip stops at the shorter list, so extra samples in either output are not
                // compared, and an empty output makes all() return true.
                kotlin.math.abs(it.first - it.second) < 1e-10
            }
        }
        
        /**
         * Runs the system twice, once on the input and once on a copy shifted right by delay
         * samples, and requires the second output to be the first one shifted by the same amount.
         */
        fun analyzeTimeInvariance(
            systemFunction: (List<Double>) -> List<Double>,
            input: List<Double>,
            delay: Int = 3
        ): Boolean {
            // 验证时不变性：f(x(t-t₀)) = y(t-t₀)
            val output = systemFunction(input)
            
            // 创建延迟的输入
            val delayedInput = MutableList(input.size) { 0.0 }
            // The first delay samples of the shifted copy stay 0.0, so with delay 3 it reads [0,
            // 0, 0, input[0], input[1], …] and the last three input samples drop off.
            for (i in delay until input.size) {
                delayedInput[i] = input[i - delay]
            }
            
            val delayedOutput = systemFunction(delayedInput)
            
            // 比较结果（允许1e-10的误差）
            for (i in delay until output.size) {
                // Only indices from delay onward are compared, because the first delay outputs
                // have no earlier counterpart; delayedOutput must be at least as long as output
                // for this index to be valid.
                if (!(kotlin.math.abs(delayedOutput[i] - output[i - delay]) < 1e-10)) {
                    return false
                }
            }
            
            return true
        }
        
        // 2. 因果性和稳定性的数学验证
        fun analyzeCausality(impulseResponse: List<Double>): Boolean {
            // 验证因果性：h(t) = 0, for t < 0
            // 在离散系统中，假设索引为0的点对应t=0
            // 对于因果系统，负时间的脉冲响应应该全为0
            
            // 这里我们假设impulseResponse的前半部分表示负时间
            val midPoint = impulseResponse.size / 2
            // With 5 samples midPoint is 2, so only the first two entries are checked; each must
            // equal 0.0 exactly, so a value such as 1e-20 gives false, while an empty or
            // single-sample list gives true.
            return impulseResponse.take(midPoint).all { it == 0.0 }
        }
        
        fun analyzeBIBOStability(impulseResponse: List<Double>): Boolean {
            // 验证BIBO稳定性：系统对有界输入产生有界输出
            // 计算绝对可积性
            val absoluteSum = impulseResponse.sumOf { kotlin.math.abs(it) }
            
            // The sum of a finite list of finite values is finite unless it overflows, so false
            // comes only from a NaN or infinite sample or an overflowing total.
            return !absoluteSum.isInfinite() && !absoluteSum.isNaN()
        }
        
        // 3. 系统记忆性分析
        fun analyzeMemoryProperty(
            systemFunction: (Double) -> Double,
            input: List<Double>
        ): Boolean {
            // 记忆性分析：无记忆系统的输出仅依赖于同一时刻的输入
            val instantOutputs = input.map { systemFunction(it) }
            
            // 对于无记忆系统，改变某一时刻的输入只会改变该时刻的输出
            // 这里简化为检查该属性是否成立的布尔值
            return true // 简化实现，实际应用需要更复杂的判断
        }
        
        // 4. 连续时间卷积计算 - 补充离散卷积
        /**
         * 计算连续时间卷积的数值近似
         * @param signal1 第一个连续信号的离散采样
         * @param signal2 第二个连续信号的离散采样
         * @param timeStep 采样时间步长
         * @return 卷积结果的离散采样
         */
        fun continuousConvolution(
            signal1: List<Double>,
            signal2: List<Double>,
            timeStep: Double = 0.1
        ): List<Double> {
            // Example: [1,2] and [1,1,1] give 4 output samples, the discrete sums [1,3,3,2] scaled
            // by timeStep 0.1 to [0.1,0.3,0.3,0.2].
            val resultSize = signal1.size + signal2.size - 1
            val result = MutableList(resultSize) { 0.0 }
            
            // 数值积分实现卷积
            for (t in result.indices) {
                for (tau in signal1.indices) {
                    val t_minus_tau = t - tau
                    // tau runs over signal1 and t−tau must fall inside signal2, which keeps only
                    // the overlapping terms and treats both signals as zero outside their samples.
                    if (t_minus_tau in signal2.indices) {
                        // Weighting each product by timeStep turns the sum into a rectangle-rule
                        // approximation of the integral over tau.
                        result[t] += signal1[tau] * signal2[t_minus_tau] * timeStep
                    }
                }
            }
            
            return result
        }
        
        // 补充离散卷积计算
        fun discreteConvolution(
            signal1: List<Double>,
            signal2: List<Double>
        ): List<Double> {
            // An output length of n+m−1 covers every shift that has any overlap; when one input is
            // empty, the result is that many zeros.
            val resultSize = signal1.size + signal2.size - 1
            val result = MutableList(resultSize) { 0.0 }
            
            for (t in result.indices) {
                for (tau in signal1.indices) {
                    val t_minus_tau = t - tau
                    if (t_minus_tau in signal2.indices) {
                        // Same summation as continuousConvolution without the timeStep factor; for
                        // [1,2] and [1,1,1] it yields [1,3,3,2].
                        result[t] += signal1[tau] * signal2[t_minus_tau]
                    }
                }
            }
            
            return result
        }
        
        // 5. 卷积性质验证
        /**
         * 验证卷积的各种性质
         */
        fun verifyConvolutionProperties(
            x: List<Double>,
            h1: List<Double>,
            h2: List<Double>
        ): Map<String, Boolean> {
            // Each key maps to whether both sides agreed within 1e-10 at every compared index.
            val results = mutableMapOf<String, Boolean>()
            
            // 1. 交换律: x*h = h*x
            val conv1 = discreteConvolution(x, h1)
            val conv2 = discreteConvolution(h1, x)
            // Both sides have length x.size + h1.size − 1, so zip compares every sample.
            results["交换律"] = conv1.zip(conv2).all { (a, b) -> kotlin.math.abs(a - b) < 1e-10 }
            
            // 2. 结合律: (x*h1)*h2 = x*(h1*h2)
            val left = discreteConvolution(discreteConvolution(x, h1), h2)
            // Both sides reach length x.size + h1.size + h2.size − 2, so again every sample is
            // compared.
            val right = discreteConvolution(x, discreteConvolution(h1, h2))
            results["结合律"] = left.zip(right).all { (a, b) -> kotlin.math.abs(a - b) < 1e-10 }
            
            // 3. 分配律: x*(h1+h2) = x*h1 + x*h2
            // Sums run over the longer list, the shorter one counting as zero past its end.
            val h1PlusH2 = List(maxOf(h1.size, h2.size)) { h1.getOrElse(it) { 0.0 } + h2.getOrElse(it) { 0.0 } }
            val left2 = discreteConvolution(x, h1PlusH2)
            val right2Part1 = discreteConvolution(x, h1)
            val right2Part2 = discreteConvolution(x, h2)
            // right2 ends up the same length as left2, x.size + max(h1.size, h2.size) − 1, so no
            // sample is left out of the comparison.
            val right2 = List(maxOf(right2Part1.size, right2Part2.size)) {
                right2Part1.getOrElse(it) { 0.0 } + right2Part2.getOrElse(it) { 0.0 }
            }
            results["分配律"] = left2.zip(right2).all { (a, b) -> kotlin.math.abs(a - b) < 1e-10 }
            
            return results
        }
        
        // 6. 傅立叶级数的周期性判定扩展
        /**
         * 检测信号是否具有周期性及其周期长度
         */
        fun detectPeriodicity(
            signal: List<Double>,
            tolerance: Double = 1e-10
        ): Int? {
            // A period longer than half the signal is never tried, so at least one full repeat
            // must fit; signals shorter than 2 samples return null.
            val maxPeriod = signal.size / 2
            
            for (period in 1..maxPeriod) {
                var isPeriodic = true
                
                for (i in period until signal.size) {
                    // Each sample is compared with its position in the first period, not the
                    // previous one. Example: [1,2,1,2,1] fails period 1 at index 1 and passes
                    // period 2.
                    if (kotlin.math.abs(signal[i] - signal[i % period]) > tolerance) {
                        isPeriodic = false
                        break
                    }
                }
                
                if (isPeriodic) {
                    // Periods are tried from 1 upward, so the smallest matching period wins; a
                    // constant signal returns 1.
                    return period
                }
            }
            
            return null // 不具有周期性
        }
        
        // 7. 傅立叶变换的收敛条件和逆变换的完整定义
        /**
         * 验证信号傅立叶变换的存在条件
         */
        fun analyzeFourierConvergence(signal: List<Double>): Map<String, Boolean> {
            val results = mutableMapOf<String, Boolean>()
            
            // 1. 绝对可积条件
            val absoluteIntegral = signal.sumOf { kotlin.math.abs(it) }
            // As in analyzeBIBOStability, false comes only from a NaN or infinite sample or an
            // overflowing sum.
            results["绝对可积"] = !absoluteIntegral.isInfinite() && !absoluteIntegral.isNaN()
            
            // 2. 有限不连续点条件 (Dirichlet条件1)
            var discontinuities = 0
            for (i in 1 until signal.size) {
                // A jump counts as a discontinuity when it exceeds half the signal's largest
                // absolute value, so the threshold scales with the signal.
                if (kotlin.math.abs(signal[i] - signal[i-1]) > 
                    signal.maxOf { kotlin.math.abs(it) } * 0.5) {
                    discontinuities++
                }
            }
            // Jumps must number fewer than 10% of the samples. Example: ten samples [0,1,0,…,0]
            // have peak 1, threshold 0.5 and two jumps, and 2 < 1.0 fails; an empty signal also
            // fails because 0 < 0 is false.
            results["有限不连续点"] = discontinuities < signal.size * 0.1
            
            // 3. 有限极值点条件 (Dirichlet条件2)
            var extrema = 0
            for (i in 1 until signal.size - 1) {
                if ((signal[i] > signal[i-1] && signal[i] > signal[i+1]) ||
                    (signal[i] < signal[i-1] && signal[i] < signal[i+1])) {
                    // Only strict local maxima and minima count, so a flat top such as [1,2,2,1]
                    // adds none, and the two endpoints are never counted.
                    extrema++
                }
            }
            // Extrema must number under 30% of the samples; in the ten-sample example above, the
            // single peak gives 1 < 3.0, which passes.
            results["有限极值点"] = extrema < signal.size * 0.3
            
            // 满足所有Dirichlet条件
            results["满足狄利克雷条件"] = 
                results["绝对可积"] == true && 
                results["有限不连续点"] == true && 
                results["有限极值点"] == true
            
            return results
        }
        
        // 8. 能量守恒定理的验证实现
        /**
         * 验证帕塞瓦尔定理（能量守恒定理）
         */
        fun verifyParsevalTheorem(
            signal: List<Double>,
            fourierCoefficients: Pair<List<Double>, List<Double>> // 实部和虚部系数
        ): Map<String, Double> {
            // 时域能量
            val timeEnergy = signal.sumOf { it * it }
            
            // 频域能量
            val (realParts, imagParts) = fourierCoefficients
            // Both energies are plain sums of squares with no 1/N or 2π factor, so the
            // coefficients must already be scaled to be comparable. Example: signal [1,1] with
            // coefficients ([1,1],[0,0]) gives energy 2 on both sides and an error of 0.
            val freqEnergy = realParts.sumOf { it * it } + imagParts.sumOf { it * it }
            
            // 能量差异
            val energyDifference = kotlin.math.abs(timeEnergy - freqEnergy)
            
            // No tolerance is applied here; the caller judges agreement from the absolute error.
            return mapOf(
                "时域能量" to timeEnergy,
                "频域能量" to freqEnergy,
                "误差" to energyDifference
            )
        }
        
        // 9. 傅立叶变换性质验证示例
        /**
         * 验证傅立叶变换的主要性质
         */
        fun verifyFourierTransformProperties(
            signal1: List<Double>,
            signal2: List<Double>,
            a: Double = 2.0,
            b: Double = 1.0
        ): Map<String, String> {
            // Each of the seven entries holds the formula text of one property.
            val results = mutableMapOf<String, String>()
            
            // 1. 线性性质: F{ax(t) + by(t)} = aX(ω) + bY(ω)
            results["线性性质"] = "F{ax(t) + by(t)} = aX(ω) + bY(ω)"
            
            // 2. 时移性质: F{x(t-t₀)} = X(ω)e^(-jωt₀)
            results["时移性质"] = "F{x(t-t₀)} = X(ω)e^(-jωt₀)"
            
            // 3. 频移性质: F{x(t)e^(jω₀t)} = X(ω-ω₀)
            results["频移性质"] = "F{x(t)e^(jω₀t)} = X(ω-ω₀)"
            
            // 4. 尺度变换: F{x(at)} = (1/|a|)X(ω/a)
            results["尺度变换"] = "F{x(at)} = (1/|a|)X(ω/a)"
            
            // 5. 对偶性: F{X(t)} = 2πx(-ω)
            results["对偶性质"] = "F{X(t)} = 2πx(-ω)"
            
            // 6. 卷积定理: F{x(t)*h(t)} = X(ω)H(ω)
            results["卷积定理"] = "F{x(t)*h(t)} = X(ω)H(ω)"
            
            // 7. 调制定理: F{x(t)h(t)} = (1/2π)X(ω)*H(ω)
            results["乘积定理"] = "F{x(t)h(t)} = (1/2π)X(ω)*H(ω)"
            
            return results
        }
        
        // 10. 理想低通、高通和带通滤波器的实现
        /**
         * 分析理想滤波器特性
         */
        fun analyzeIdealFilter(
            cutoffFreq: Double,
            filterType: String
        ): Map<String, String> {
            val results = mutableMapOf<String, String>()
            
            // Matching ignores case, so "LowPass" selects the lowpass branch; any other type
            // leaves the map empty.
            when (filterType.lowercase()) {
                "lowpass" -> {
                    results["频率响应"] = "H(ω) = 1 for |ω| ≤ ωc, 0 for |ω| > ωc"
                    results["冲激响应"] = "h(t) = (ωc/π)sinc(ωct/π)"
                    results["因果性"] = "非因果（双边无限长）"
                    results["物理可实现性"] = "不可实现（违反因果性）"
                }
                
                "highpass" -> {
                    results["频率响应"] = "H(ω) = 0 for |ω| ≤ ωc, 1 for |ω| > ωc"
                    results["冲激响应"] = "h(t) = δ(t) - (ωc/π)sinc(ωct/π)"
                    results["因果性"] = "非因果"
                    results["物理可实现性"] = "不可实现"
                }
                
                "bandpass" -> {
                    results["频率响应"] = "H(ω) = 1 for ωc1 ≤ |ω| ≤ ωc2, 0 elsewhere"
                    results["冲激响应"] = "h(t) = (2/π)[ωc2sinc(ωc2t/π) - ωc1sinc(ωc1t/π)]cos(ω0t)"
                    results["因果性"] = "非因果"
                    results["物理可实现性"] = "不可实现"
                }
            }
            
            return results
        }
        
        // 11. 采样定理的数学验证
        /**
         * 验证采样定理
         */
        fun verifySamplingTheorem(
            signalBandwidth: Double,
            samplingRate: Double
        ): Map<String, Any> {
            // The values are mixed, text with units for the rates and a Boolean for the theorem
            // check, hence Map<String, Any>.
            val results = mutableMapOf<String, Any>()
            
            val nyquistRate = 2 * signalBandwidth
            // Sampling at exactly twice the bandwidth satisfies the theorem, since only a strictly
            // lower rate flags aliasing. Example: bandwidth 100 and rate 150 give a Nyquist rate
            // of 200 and aliasing.
            val hasAliasing = samplingRate < nyquistRate
            
            results["信号带宽"] = "${signalBandwidth} Hz"
            results["采样率"] = "${samplingRate} Hz"
            results["奈奎斯特率"] = "${nyquistRate} Hz"
            results["是否满足采样定理"] = !hasAliasing
            results["混叠分析"] = if (hasAliasing) "发生混叠" else "无混叠"
            results["重建可能性"] = if (hasAliasing) "无法完美重建" else "可完美重建"
            
            return results
        }
        
        // 12. 信号重建的Sinc插值实现
        /**
         * 使用Sinc插值重建信号
         */
        fun sincInterpolation(
            samples: List<Double>,
            samplingRate: Double,
            outputTimeAxis: List<Double>
        ): List<Double> {
            val samplingPeriod = 1.0 / samplingRate
            
            // Sample idx is placed at time idx·T, and each output point sums every sample weighted
            // by sinc of its distance in sample periods; at t = k·T the term for idx = k has
            // weight 1 and the others nearly 0, so the samples are reproduced.
            return outputTimeAxis.map { t ->
                samples.mapIndexed { idx, sampleValue ->
                    sampleValue * sinc((t - idx * samplingPeriod) / samplingPeriod)
                }.sum()
            }
        }
        
        private fun sinc(x: Double): Double {
            // Below 1e-10 the value is taken as the limit 1, which avoids the 0/0 that
            // sin(πx)/(πx) gives at x = 0.
            return if (kotlin.math.abs(x) < 1e-10) 1.0 else 
                   kotlin.math.sin(Math.PI * x) / (Math.PI * x)
        }
        
        // 13. 混叠效应的量化分析
        /**
         * 分析采样混叠效应
         */
        fun analyzeAliasing(
            originalFreqs: List<Double>,
            samplingRate: Double
        ): Map<String, List<Double>> {
            val nyquistFreq = samplingRate / 2
            
            val aliasedFreqs = originalFreqs.map { freq ->
                if (freq > nyquistFreq) {
                    // 计算混叠频率
                    val aliasedFreq = kotlin.math.abs(freq - 
                        kotlin.math.ceil(freq / samplingRate).toInt() * samplingRate)
                    // Example with rate 10 (Nyquist 5): 7 gives |7 − 1·10| = 3, while 12 gives |12
                    // − 2·10| = 8, which is above 5 and folds to 10 − 8 = 2; frequencies at or
                    // below Nyquist pass unchanged.
                    if (aliasedFreq > nyquistFreq) samplingRate - aliasedFreq else aliasedFreq
                } else {
                    freq
                }
            }
            
            // The shift is the absolute distance moved, and it is zero for frequencies that were
            // not folded.
            val frequencyShift = originalFreqs.zip(aliasedFreqs) { orig, aliased ->
                kotlin.math.abs(orig - aliased)
            }
            
            return mapOf(
                "原始频率" to originalFreqs,
                "混叠后频率" to aliasedFreqs,
                "频率偏移" to frequencyShift
            )
        }
        
        // 14. 拉普拉斯变换收敛域的扩展分析
        /**
         * 分析拉普拉斯变换的收敛域
         */
        fun analyzeLaplaceROC(
            poles: List<Pair<Double, Double>>,
            signalType: String = "causal"
        ): Map<String, Any> {
            // 找到所有极点的最大和最小实部
            val realParts = poles.map { it.first }
            // Only real parts matter for the ROC; with no poles both extremes default to 0.0,
            // giving "Re{s} > 0.0" for a causal signal and false stability.
            val maxRealPart = realParts.maxOrNull() ?: 0.0
            val minRealPart = realParts.minOrNull() ?: 0.0
            
            // Example poles (−1,0) and (2,0): causal gives Re{s} > 2.0, anticausal gives Re{s} <
            // -1.0, and two-sided gives the strip between them; equal real parts leave no
            // two-sided strip.
            val rocCondition = when (signalType) {
                "causal" -> "Re{s} > $maxRealPart"
                "anticausal" -> "Re{s} < $minRealPart"
                "twosided" -> if (minRealPart < maxRealPart) 
                                "$minRealPart < Re{s} < $maxRealPart" 
                              else "无收敛域"
                else -> "未知信号类型"
            }
            
            // Stability requires the rightmost pole to lie strictly left of the imaginary axis and
            // does not depend on signalType.
            return mapOf(
                "极点" to poles,
                "收敛域" to rocCondition,
                "稳定性" to (maxRealPart < 0),
                "因果性" to (signalType == "causal")
            )
        }
        
        // 15. 双边信号的拉普拉斯变换
        /**
         * 分析双边信号的拉普拉斯变换
         */
        fun analyzeBilateralLaplaceTransform(
            signalType: String,
            parameters: Map<String, Double> = emptyMap()
        ): Map<String, Any> {
            val results = mutableMapOf<String, Any>()
            
            when (signalType) {
                "双边衰减正弦" -> {
                    // Missing parameters fall back to defaults: a = 0.5 and omega = 2.0 here, and
                    // a = 1.0 for the two-sided exponential.
                    val a = parameters["a"] ?: 0.5
                    val omega = parameters["omega"] ?: 2.0
                    
                    results["时域函数"] = "f(t) = e^(-$a|t|) * sin($omega*t)"
                    results["拉普拉斯变换"] = "复杂表达式"
                    results["收敛域"] = "|Re{s}| < $a"
                    results["特点"] = "奇函数，虚部非零"
                }
                
                "双边指数" -> {
                    val a = parameters["a"] ?: 1.0
                    
                    results["时域函数"] = "f(t) = e^(-a|t|)"
                    results["拉普拉斯变换"] = "F(s) = 2a/(a² - s²)"
                    results["收敛域"] = "|Re{s}| < $a"
                    results["极点"] = listOf(-a, a)
                    results["零点"] = emptyList<Double>()
                    // Only the sign of a is checked, so a value of 0 or below is reported as
                    // unstable.
                    results["稳定性"] = if (a > 0) "BIBO稳定" else "不稳定"
                }
                
                "双边阶跃" -> {
                    results["时域函数"] = "f(t) = sgn(t)"
                    results["拉普拉斯变换"] = "F(s) = 2/s"
                    results["收敛域"] = "不存在（在原点有极点）"
                    results["极点"] = listOf(0.0)
                    results["零点"] = emptyList<Double>()
                    results["稳定性"] = "不稳定"
                }
                
                else -> {
                    results["错误"] = "未知的双边信号类型"
                }
            }
            
            // This list is added after the when, so it appears for every signalType, the error
            // branch included.
            results["双边变换性质"] = listOf(
                "收敛域为带状区域",
                "左边信号和右边信号的ROC交集",
                "可能不存在收敛域",
                "变换可能包含虚部"
            )
            
            return results
        }
        
        // 16. Z变换收敛域的量化方法
        /**
         * 分析Z变换的收敛域
         */
        fun analyzeZTransformROC(
            poles: List<Pair<Double, Double>>, // (real, imag)形式的极点
            signalType: String = "causal"
        ): Map<String, Any> {
            // 计算极点的模
            val poleMagnitudes = poles.map { 
                // Each pole's distance from the origin; for example, (0.6, 0.8) gives 1.0.
                kotlin.math.sqrt(it.first * it.first + it.second * it.second)
            }
            
            // With no poles both extremes default to 0.0, so a causal ROC reads |z| > 0.0 and
            // stability is true.
            val maxMagnitude = poleMagnitudes.maxOrNull() ?: 0.0
            val minMagnitude = poleMagnitudes.minOrNull() ?: 0.0
            
            val rocCondition = when (signalType) {
                "causal" -> "|z| > $maxMagnitude"
                "anticausal" -> "|z| < $minMagnitude"
                "twosided" -> if (minMagnitude < maxMagnitude) 
                               "$minMagnitude < |z| < $maxMagnitude" 
                              else "无收敛域"
                else -> "未知信号类型"
            }
            
            // Stability needs every pole magnitude strictly below 1, so a pole of magnitude
            // exactly 1.0 makes it false.
            return mapOf(
                "极点" to poles,
                "极点模长" to poleMagnitudes,
                "收敛域" to rocCondition,
                "稳定性" to (maxMagnitude < 1),
                "因果性" to (signalType == "causal")
            )
        }
        
        // 稳定性和因果性的几何判定
        /**
         * 分析系统的稳定性和因果性
         */
        fun analyzeZerosAndPoles(
            zeros: List<Pair<Double, Double>>,
            poles: List<Pair<Double, Double>>
        ): Map<String, Any> {
            val results = mutableMapOf<String, Any>()
            
            // The order is the larger of the zero and pole counts.
            results["系统阶数"] = maxOf(zeros.size, poles.size)
            
            // 1. 稳定性判断 - 所有极点在单位圆内
            val isStable = poles.all { 
                // all() is true on an empty list, so a system with no poles is reported stable and
                // one with no zeros is reported minimum phase.
                kotlin.math.sqrt(it.first * it.first + it.second * it.second) < 1.0
            }
            results["BIBO稳定"] = isStable
            
            // 2. 最小相位系统判断 - 所有零点在单位圆内
            val isMinimumPhase = zeros.all {
                kotlin.math.sqrt(it.first * it.first + it.second * it.second) < 1.0
            }
            results["最小相位"] = isMinimumPhase
            
            // 3. 全通系统判断 - 零点与极点关于单位圆对称
            val isAllPass = zeros.size == poles.size && 
                           zeros.zip(poles).all { (z, p) ->
                               val zMagnitude = kotlin.math.sqrt(z.first * z.first + z.second * z.second)
                               val pMagnitude = kotlin.math.sqrt(p.first * p.first + p.second * p.second)
                               // Zeros and poles are paired by list position and only their
                               // magnitudes are compared: zero (2,0) with pole (0.5,0) gives 2·0.5
                               // = 1 and passes, whatever their angles.
                               kotlin.math.abs(zMagnitude * pMagnitude - 1.0) < 1e-10
                           }
            results["全通系统"] = isAllPass
            
            return results
        }
        
        // 系统频率特性的完整计算
        /**
         * 计算系统频率响应的完整信息
         */
        fun analyzeFrequencyResponse(
            numerator: List<Double>, // 分子系数
            denominator: List<Double>, // 分母系数
            frequencies: List<Double> // 要计算的频率点
        ): Map<String, List<Double>> {
            val magnitudeResponse = mutableListOf<Double>()
            val phaseResponse = mutableListOf<Double>()
            val groupDelay = mutableListOf<Double>()
            
            for (freq in frequencies) {
                // Each frequency is an angular value placed on the imaginary axis.
                val s = Complex(0.0, freq) // j*ω
                
                // 计算传递函数 H(s) = N(s) / D(s)
                val numeratorValue = evaluatePolynomial(numerator, s)
                // Example: numerator [1] and denominator [1,1] at ω = 1 evaluate to 1 and 1 + j,
                // so H is 1/(1 + j).
                val denominatorValue = evaluatePolynomial(denominator, s)
                val transferFunction = numeratorValue.div(denominatorValue)
                
                // 幅度响应 |H(jω)|
                val magnitude = transferFunction.magnitude()
                magnitudeResponse.add(magnitude)
                
                // 相位响应 ∠H(jω)
                val phase = transferFunction.phase()
                phaseResponse.add(phase)
                
                // 群延时 -dφ(ω)/dω，通过数值微分近似
                val delta = 0.001
                // A step of 0.001 on either side gives a central difference over a width of 0.002.
                val s1 = Complex(0.0, freq - delta)
                val s2 = Complex(0.0, freq + delta)
                
                val h1 = evaluatePolynomial(numerator, s1).div(evaluatePolynomial(denominator, s1))
                val h2 = evaluatePolynomial(numerator, s2).div(evaluatePolynomial(denominator, s2))
                
                val phase1 = h1.phase()
                val phase2 = h2.phase()
                
                // The difference is taken back into [−π, π], so a phase passing ±π adds no 2π jump.
                val groupDelayValue = -Math.IEEEremainder(phase2 - phase1, 2 * Math.PI) / (2 * delta)
                groupDelay.add(groupDelayValue)
            }
            
            return mapOf(
                "幅度响应" to magnitudeResponse,
                "相位响应" to phaseResponse,
                "群延时" to groupDelay
            )
        }
        
        // 辅助函数：评估多项式在复变量形式上的值
        private fun evaluatePolynomial(coefficients: List<Double>, s: Complex): Complex {
            var result = Complex(0.0, 0.0)
            var power = Complex(1.0, 0.0) // s^0 = 1
            
            // Coefficients are in ascending powers, the first multiplying s⁰ and the next s¹, so
            // [1, 2, 3] means 1 + 2s + 3s²; an empty list evaluates to zero.
            for (coef in coefficients) {
                result = result.plus(power.times(coef))
                power = power.times(s)
            }
            
            return result
        }
        
        // 系统基本性质的汇总
        data class SystemProperties(
            val isLinear: Boolean,
            val isTimeInvariant: Boolean,
            val isCausal: Boolean,
            val isStable: Boolean,
            val isMemoryless: Boolean
        )
    }
}
