package com.example.signalandsystemapp.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * 数字信号处理初步概念类
 * 实现数字信号处理的基本算法和概念演示
 */
class DigitalSignalProcessingConcepts {

    companion object {
        
        /**
         * 数字滤波器设计 - FIR滤波器
         * 使用窗函数法设计FIR低通滤波器
         * @param cutoffFreq 截止频率 (Hz)
         * @param samplingRate 采样率 (Hz)
         * @param filterLength 滤波器长度
         * @param windowType 窗函数类型
         * @return 滤波器系数
         */
        fun designFIRFilter(
            cutoffFreq: Double,
            samplingRate: Double,
            filterLength: Int,
            windowType: String = "hamming"
        ): List<Double> {
            // This is a fraction of Nyquist: 1000 Hz at 8000 Hz sampling gives 0.25, and 1.0 means
            // Nyquist.
            val normalizedCutoff = cutoffFreq / (samplingRate / 2)
            // filterLength 5 gives 2.0, and filterLength 4 gives 1.5, so the taps stay symmetric
            // about the center.
            val center = (filterLength - 1) / 2.0
            
            // 理想低通滤波器冲激响应
            val idealResponse = (0 until filterLength).map { n ->
                val m = n - center
                // The sinc limit at m = 0 is normalizedCutoff. Only an odd filterLength puts a tap
                // exactly on the center.
                if (abs(m) < 1e-10) {
                    normalizedCutoff
                } else {
                    // With normalizedCutoff 0.5 and m = 1, this gives sin(π/2) / π ≈ 0.318.
                    sin(PI * normalizedCutoff * m) / (PI * m)
                }
            }
            
            // 应用窗函数
            val window = generateWindow(filterLength, windowType)
            
            return idealResponse.zip(window) { ideal, win -> ideal * win }
        }
        
        /**
         * 数字滤波器设计 - IIR滤波器
         * 使用双线性变换法设计IIR低通滤波器
         * @param cutoffFreq 截止频率 (Hz)
         * @param samplingRate 采样率 (Hz)
         * @param order 滤波器阶数
         * @param filterType 滤波器类型 (butterworth, chebyshev)
         * @return 滤波器系数 (numerator, denominator)
         */
        fun designIIRFilter(
            cutoffFreq: Double,
            samplingRate: Double,
            order: Int,
            filterType: String = "butterworth"
        ): Pair<List<Double>, List<Double>> {
            // 双线性变换预畸变
            val preWarped = 2 * samplingRate * tan(PI * cutoffFreq / samplingRate)
            
            // The type is compared case-insensitively, and any unknown name uses the same formula
            // as butterworth. Each branch gives one first-order section.
            val section = when (filterType.lowercase()) {
                "butterworth" -> {
                    // 巴特沃斯滤波器
                    val a = preWarped / (2 * samplingRate + preWarped)
                    // The section is a two-tap numerator and denominator with the leading
                    // denominator term fixed at 1.0. With cutoff 1000 Hz at 8000 Hz, preWarped ≈
                    // 6627 and a ≈ 0.2929, giving b = [0.2929, 0.2929] and a_coeff = [1.0,
                    // -0.4142].
                    val b = listOf(a, a)
                    val a_coeff = listOf(1.0, 2 * a - 1)
                    b to a_coeff
                }
                "chebyshev" -> {
                    // 切比雪夫滤波器
                    val epsilon = 0.5
                    // epsilon halves the 2 * samplingRate term. With the same numbers, a = 6627 /
                    // (8000 + 6627) ≈ 0.453.
                    val a = preWarped / (2 * samplingRate * epsilon + preWarped)
                    val b = listOf(a, a)
                    val a_coeff = listOf(1.0, 2 * a - 1)
                    b to a_coeff
                }
                else -> {
                    // 默认巴特沃斯
                    val a = preWarped / (2 * samplingRate + preWarped)
                    val b = listOf(a, a)
                    val a_coeff = listOf(1.0, 2 * a - 1)
                    b to a_coeff
                }
            }
            // order sections in cascade: each multiplies both polynomials by the section's, so the
            // section's gain in dB is multiplied by order (butterworth: order × −3 dB at the cutoff).
            return (2..order).fold(section) { (b, a), _ ->
                MissingConceptsImplementation.discreteConvolution(b, section.first) to
                    MissingConceptsImplementation.discreteConvolution(a, section.second)
            }
        }
        
        /**
         * 生成窗函数
         */
        fun generateWindow(length: Int, windowType: String): List<Double> {
            // The formulas divide by length - 1, so both n = 0 and n = length - 1 are window
            // endpoints. A length of 0 gives an empty list.
            return (0 until length).map { n ->
                when (windowType.lowercase()) {
                    "hamming", "海明" -> {
                        // Hamming endpoints are 0.08, and the middle reaches 1.0 when length is
                        // odd.
                        0.54 - 0.46 * cos(2 * PI * n / (length - 1))
                    }
                    "hanning", "汉宁" -> {
                        0.5 * (1 - cos(2 * PI * n / (length - 1)))
                    }
                    "blackman", "布莱克曼" -> {
                        val alpha = 0.42
                        val beta = 0.5
                        val gamma = 0.08
                        // Blackman endpoints are 0.42 - 0.5 + 0.08 = 0.0.
                        alpha - beta * cos(2 * PI * n / (length - 1)) + gamma * cos(4 * PI * n / (length - 1))
                    }
                    "kaiser", "凯泽" -> {
                        val beta = 5.0 // 可调参数
                        val center = (length - 1) / 2.0
                        // x runs from -1 at the first sample to 1 at the last, so 1 - x * x never
                        // goes negative. The endpoints get I0(0) / I0(5) ≈ 1 / 27.24 ≈ 0.037.
                        val x = (n - center) / center
                        modifiedBesselI0(beta * sqrt(1 - x * x)) / modifiedBesselI0(beta)
                    }
                    "rectangular", "矩形" -> 1.0
                    else -> 1.0
                }
            }
        }
        
        /**
         * 短时傅里叶变换 (STFT)
         * 时频分析，观察信号频谱随时间的变化
         * @param signal 输入信号
         * @param windowSize 窗口大小
         * @param hopSize 跳跃大小（重叠步长）
         * @param windowType 窗函数类型
         * @return STFT结果 (时间-频率复数矩阵)
         */
        fun computeSTFT(
            signal: List<Double>,
            windowSize: Int,
            hopSize: Int,
            windowType: String = "hamming"
        ): List<Pair<List<Double>, List<Double>>> {
            val window = generateWindow(windowSize, windowType)
            val result = mutableListOf<Pair<List<Double>, List<Double>>>()
            
            var startIdx = 0
            // Only full frames are taken, and trailing samples that cannot fill a window are
            // dropped. With 1000 samples, windowSize 256 and hop 128, frames start at 0, 128, …,
            // 640, giving 6 frames. hopSize must be positive for the loop to end.
            while (startIdx + windowSize <= signal.size) {
                // 提取窗口内的信号
                val windowedSignal = (0 until windowSize).map { i ->
                    signal[startIdx + i] * window[i]
                }
                
                // 计算FFT (实部和虚部)
                val fftResult = computeFFT(windowedSignal)
                result.add(fftResult)
                
                startIdx += hopSize
            }
            
            return result
        }
        
        /**
         * Welch方法估算功率谱密度
         * 改进的周期图法，减少频谱估计的方差
         * @param signal 输入信号
         * @param windowSize 窗口大小
         * @param overlap 重叠比例
         * @param windowType 窗函数类型
         * @return 功率谱密度
         */
        fun welchPSD(
            signal: List<Double>,
            windowSize: Int,
            overlap: Double = 0.5,
            windowType: String = "hamming"
        ): Pair<List<Double>, List<Double>> {  // (freqs, psds)
            // The hop is truncated to an integer. windowSize 256 with overlap 0.5 gives 128, and
            // with 0.75 it gives 64. Overlap of 1 or more gives a hop of 0 or less, so startIdx
            // never advances.
            val hopSize = (windowSize * (1 - overlap)).toInt()
            val window = generateWindow(windowSize, windowType)
            // Dividing by the window's squared-sum offsets the energy the window removes from each
            // segment.
            val winSum = window.sumOf { it * it }  // 窗函数能量，用于归一化
            
            val psdSum = MutableList(windowSize) { 0.0 }
            var segmentCount = 0
            
            var startIdx = 0
            while (startIdx + windowSize <= signal.size) {
                // 加窗
                val windowedSignal = (0 until windowSize).map { i ->
                    signal[startIdx + i] * window[i]
                }
                
                // 计算FFT
                val fftResult = computeFFT(windowedSignal)
                val fftReal = fftResult.first
                val fftImag = fftResult.second
                
                // 计算功率谱
                val periodogram = fftReal.indices.map { i ->
                    val power = (fftReal[i] * fftReal[i] + fftImag[i] * fftImag[i]) / winSum
                    power
                }
                
                // 累积功率谱
                for (i in periodogram.indices) {
                    psdSum[i] += periodogram[i]
                }
                
                // segmentCount is the divisor in the averaging below. If the signal is shorter
                // than windowSize it stays 0, and every averaged value becomes 0.0 / 0 = NaN.
                segmentCount++
                startIdx += hopSize
            }
            
            // 平均处理
            val averagedPsd = psdSum.map { it / segmentCount }
            // Frequencies are fractions of the sampling rate, not Hz. Bin 64 of 256 is 0.25, and
            // the list covers the full two-sided range up to (windowSize - 1) / windowSize.
            val frequencies = (0 until windowSize).map { it.toDouble() / windowSize }
            
            return frequencies to averagedPsd
        }
        
        /**
         * 自相关分析
         * 度量信号自身不同时间点的相似度
         * @param signal 输入信号
         * @param maxLag 最大延迟
         * @return 自相关函数
         */
        fun autocorrelation(signal: List<Double>, maxLag: Int? = null): List<Double> {
            val n = signal.size
            val actualMaxLag = maxLag ?: (n - 1)
            val result = mutableListOf<Double>()
            
            for (lag in 0..actualMaxLag) {
                // Each lag is divided by its own number of overlapping pairs, not by n. For [1, 2,
                // 3], lag 0 gives 14/3 ≈ 4.667, lag 1 gives 8/2 = 4, and lag 2 gives 3/1 = 3. An
                // empty signal yields an empty list.
                val count = n - lag
                val sum = (0 until count).sumOf { i ->
                    signal[i] * signal[i + lag]
                }
                result.add(sum / count)
            }
            
            return result
        }
        
        /**
         * 互相关分析
         * 度量两个信号的相似度
         * @param signal1 输入信号1
         * @param signal2 输入信号2
         * @return 互相关函数
         */
        fun crossCorrelation(signal1: List<Double>, signal2: List<Double>): List<Double> {
            val n1 = signal1.size
            val n2 = signal2.size
            val maxLag = n1 - 1
            val result = mutableListOf<Double>()
            
            // Lags run from -(n2 - 1) to n1 - 1, so there are n1 + n2 - 1 values and result[0] is
            // lag -(n2 - 1). For sizes 3 and 2, the lags are -1, 0, 1 and 2.
            for (lag in -(n2 - 1)..maxLag) {
                val sum = signal1.indices.sumOf { i ->
                    if (i - lag >= 0 && i - lag < signal2.size) {
                        signal1[i] * signal2[i - lag]
                    } else {
                        0.0
                    }
                }
                // 归一化
                val actualElements = signal1.indices.count { i -> 
                    i - lag >= 0 && i - lag < signal2.size
                }
                // Dividing by the overlap count keeps edge lags, which have only one overlapping
                // pair, from shrinking toward zero.
                val normalized = if (actualElements > 0) sum / actualElements else 0.0
                result.add(normalized)
            }
            
            return result
        }
        
        /**
         * 自适应滤波 - LMS算法
         * 最小均方误差自适应算法
         * @param input 输入信号
         * @param desired 期望信号
         * @param filterLength 滤波器长度
         * @param stepSize 步长参数
         * @return 滤波后的信号和误差信号
         */
        fun lmsAdaptiveFilter(
            input: List<Double>,
            desired: List<Double>,
            filterLength: Int,
            stepSize: Double = 0.01
        ): Pair<List<Double>, List<Double>> {  // (filteredSignal, errorSignal)
            // Coefficients start at zero, so the first output is 0 and the first error equals
            // desired[0].
            val filterCoeffs = MutableList(filterLength) { 0.0 }  // 滤波器系数
            val filteredSignal = mutableListOf<Double>()
            val errorSignal = mutableListOf<Double>()
            val delayLine = MutableList(filterLength) { 0.0 }  // 延迟线
            
            for (n in input.indices) {
                // 更新延迟线
                for (i in (filterLength - 1) downTo 1) {
                    delayLine[i] = delayLine[i - 1]
                }
                // The shift runs before the insert, so delayLine[i] always holds input[n - i],
                // with zeros before the start.
                delayLine[0] = input[n]
                
                // 滤波输出
                val output = filterCoeffs.zip(delayLine) { coeff, input -> coeff * input }.sum()
                filteredSignal.add(output)
                
                // 计算误差
                val error = if (n < desired.size) desired[n] - output else -output
                errorSignal.add(error)
                
                // 更新滤波器系数 (LMS算法)
                for (i in filterCoeffs.indices) {
                    filterCoeffs[i] += stepSize * error * delayLine[i]
                }
            }
            
            return filteredSignal to errorSignal
        }
        
        /**
         * 自适应滤波 - RLS算法
         * 递归最小二乘算法（简化版）
         * @param input 输入信号
         * @param desired 期望信号
         * @param filterLength 滤波器长度
         * @param forgettingFactor 遗忘因子
         * @return 滤波后的信号和误差信号
         */
        fun rlsAdaptiveFilter(
            input: List<Double>,
            desired: List<Double>,
            filterLength: Int,
            forgettingFactor: Double = 0.99
        ): Pair<List<Double>, List<Double>> {  // (filteredSignal, errorSignal)
            val filterCoeffs = MutableList(filterLength) { 0.0 }
            val filteredSignal = mutableListOf<Double>()
            val errorSignal = mutableListOf<Double>()
            val delayLine = MutableList(filterLength) { 0.0 }
            // 初始化逆相关矩阵
            val p = Array(filterLength) { i -> 
                MutableList(filterLength) { j -> 
                    if (i == j) 100.0 else 0.0  // 初始化为大单位矩阵
                }
            }
            
            for (n in input.indices) {
                // 更新延迟线
                for (i in (filterLength - 1) downTo 1) {
                    delayLine[i] = delayLine[i - 1]
                }
                delayLine[0] = input[n]
                
                // 滤波输出
                val output = filterCoeffs.zip(delayLine) { coeff, input -> coeff * input }.sum()
                filteredSignal.add(output)
                
                // 计算误差
                val error = if (n < desired.size) desired[n] - output else -output
                errorSignal.add(error)
                
                // 计算增益向量 k = (lambda^-1 * p * u) / (1 + lambda^-1 * u^T * p * u)
                val k = MutableList(filterLength) { 0.0 }
                // Starts at forgettingFactor and adds uᵀpu, so it equals λ + uᵀpu. This is the
                // header formula with numerator and denominator both multiplied by λ.
                var denominator = forgettingFactor
                for (i in 0 until filterLength) {
                    for (j in 0 until filterLength) {
                        denominator += delayLine[i] * p[i][j] * delayLine[j]
                    }
                }
                
                // k is built from p before p is changed below, so the gain always uses the
                // previous step's matrix.
                for (i in 0 until filterLength) {
                    var numerator = 0.0
                    for (j in 0 until filterLength) {
                        numerator += p[i][j] * delayLine[j]
                    }
                    k[i] = numerator / denominator
                }
                
                // 更新滤波器系数
                for (i in filterCoeffs.indices) {
                    filterCoeffs[i] += k[i] * error
                }
                
                // 更新逆相关矩阵 p = (p - k·uᵀ·p) / λ; uᵀ·p is taken before p changes.
                val uTp = (0 until filterLength).map { j -> (0 until filterLength).sumOf { m -> delayLine[m] * p[m][j] } }
                for (i in 0 until filterLength) {
                    for (j in 0 until filterLength) {
                        p[i][j] = (p[i][j] - k[i] * uTp[j]) / forgettingFactor
                    }
                }
            }
            
            return filteredSignal to errorSignal
        }
        
        /**
         * 回声消除
         * 通过减去延迟并衰减后的信号消除回声
         * @param signal 受到回声污染的信号
         * @param delay 回声延迟
         * @param attenuation 回声衰减系数
         * @return 清洁后的信号
         */
        fun echoRemoval(
            signal: List<Double>,
            delay: Int,
            attenuation: Double = 0.5
        ): List<Double> {
            // Each step reads the already cleaned value at i - delay, so earlier corrections feed
            // back into later ones: y[i] = x[i] - attenuation * y[i - delay]. With delay 2,
            // attenuation 0.5 and input [1, 0, 0, 0, 0], the output is [1, 0, -0.5, 0, 0.25].
            val cleanedSignal = MutableList(signal.size) { 0.0 }
            
            for (i in signal.indices) {
                cleanedSignal[i] = signal[i]
                
                // 减去延迟的回声信号
                if (i >= delay) {
                    cleanedSignal[i] -= attenuation * cleanedSignal[i - delay]
                }
            }
            
            return cleanedSignal
        }
        
        /**
         * 离散傅里叶变换 (DFT)
         * @param signal 输入信号
         * @return 傅里叶变换实部和虚部
         */
        private fun computeFFT(signal: List<Double>): Pair<List<Double>, List<Double>> {
            val n = signal.size
            
            // 简化处理：直接按定义计算，复杂度O(N²)
            val real = mutableListOf<Double>()
            val imag = mutableListOf<Double>()
            
            for (k in 0 until n) {
                var realSum = 0.0
                var imagSum = 0.0
                
                for (i in 0 until n) {
                    // The negative angle and missing 1/n scaling make this a forward transform. It
                    // works for any length, at n² work: 65536 products for n = 256.
                    val angle = -2.0 * PI * k * i / n
                    realSum += signal[i] * cos(angle)
                    imagSum += signal[i] * sin(angle)
                }
                
                real.add(realSum)
                imag.add(imagSum)
            }
            
            return real to imag
        }
        
        /**
         * 修正贝塞尔函数 I0(x) - Kaiser窗使用
         */
        private fun modifiedBesselI0(x: Double): Double {
            var result = 1.0
            var term = 1.0
            var m = 1
            
            while (abs(term) > 1e-10 && m < 50) {
                // Each series term is the previous one times (x / 2)² / m², which builds Σ ((x /
                // 2)^m / m!)². The loop stops once a term drops below 1e-10 or after 49 terms.
                term *= (x * x) / (4.0 * m * m)
                result += term
                m++
            }
            
            return result
        }
        
        /**
         * 多信号处理性能指标计算
         * @param original 原始信号
         * @param processed 处理后信号
         * @return 各种性能指标
         */
        fun calculatePerformanceMetrics(
            original: List<Double>,
            processed: List<Double>
        ): Map<String, Double> {
            // 均方误差
            val mse = original.zip(processed) { orig, proc ->
                (orig - proc).pow(2.0)
            }.sum() / original.size
            
            // 均方根误差
            val rmse = sqrt(mse)
            
            // 信噪比 (信号功率 vs 噪声功率)
            val signalPower = original.sumOf { it * it } / original.size
            // Identical signals give mse 0, so snr becomes +Infinity.
            val noisePower = mse
            val snr = 10 * log10(signalPower / noisePower)
            
            // 相关系数
            val meanOrig = original.average()
            val meanProc = processed.average()
            val varOrig = original.sumOf { (it - meanOrig).pow(2.0) } / original.size
            val varProc = processed.sumOf { (it - meanProc).pow(2.0) } / processed.size
            // A constant signal has zero variance, which makes the correlation NaN.
            val correlation = original.zip(processed) { orig, proc ->
                (orig - meanOrig) * (proc - meanProc)
            }.sum() / original.size / sqrt(varOrig * varProc)
            
            return mapOf(
                "均方误差(MSE)" to mse,
                "均方根误差(RMSE)" to rmse,
                "信噪比(SNR)" to snr,
                "偏差" to (meanProc - meanOrig),
                "相关系数" to correlation
            )
        }
        
        /**
         * 维纳滤波
         * 根据信号和噪声的先验知识设计最优滤波器
         * @param noisySignal 带噪信号
         * @param noiseVariance 噪声方差
         * @param signalVariance 信号方差
         * @return 滤波后的信号
         */
        fun wienerFilter(
            noisySignal: List<Double>,
            noiseVariance: Double,
            signalVariance: Double
        ): List<Double> {
            // 简化的维纳滤波实现
            val gain = signalVariance / (signalVariance + noiseVariance)
            
            // A single gain applies to every sample: signalVariance 4 and noiseVariance 1 give
            // 0.8.
            return noisySignal.map { sample -> 
                sample * gain // 基于方差比的线性滤波
            }
        }
        
        /**
         * 匹配滤波
         * 最大化信噪比的滤波器，通常用于信号检测
         * @param signal 接收到的信号
         * @param template 匹配模板
         * @return 匹配滤波器输出
         */
        fun matchedFilter(
            signal: List<Double>,
            template: List<Double>
        ): List<Double> {
            // 时间反转匹配滤波
            val reversedTemplate = template.reversed()
            // This is the full convolution length: a signal of 5 and a template of 3 give 7.
            val outputLength = signal.size + template.size - 1
            val output = MutableList(outputLength) { 0.0 }
            
            // 计算卷积
            for (i in output.indices) {
                // Convolving with the reversed template is the same as cross-correlating with the
                // template. output[i] is the sum of signal[k] * template[k - i + template.size -
                // 1], so a peak at i means the match ends at signal sample i.
                for (j in reversedTemplate.indices) {
                    val signalIdx = i - j
                    if (signalIdx >= 0 && signalIdx < signal.size) {
                        output[i] += signal[signalIdx] * reversedTemplate[j]
                    }
                }
            }
            
            return output
        }
        
        /**
         * 基于信号空间的频率估计 (MUSIC算法简化版)
         * @param signal 输入信号
         * @param numSinusoids 正弦数量
         * @param fftSize FFT大小
         * @return 估算的频率列表
         */
        fun musicFrequencyEstimation(
            signal: List<Double>,
            numSinusoids: Int,
            fftSize: Int = 256
        ): List<Double> {
            // 简化版本的MUSIC算法 - 使用FFT代替协方差矩阵
            val segments = mutableListOf<List<Double>>()
            val subsegLength = signal.size / 4
            
            // 分段 (简化方法)
            for (i in 0 until (signal.size - subsegLength + 1)) {
                segments.add(signal.subList(i, i + subsegLength))
            }
            
            // 简化的频率峰检测
            val fftResult = computeFFT(signal.take(fftSize))
            val magnitude = fftResult.first.zip(fftResult.second) { re, im ->
                re * re + im * im
            }
            
            // 找到主要的频率峰
            val peaks = mutableListOf<Int>()
            // Only strict local maxima count, so bin 0 is never a peak. For real input, a tone at
            // bin k also peaks at bin n - k with equal magnitude, so only bins below n / 2 are searched.
            for (i in 1 until (magnitude.size + 1) / 2) {
                if (magnitude[i] > magnitude[i-1] && magnitude[i] > magnitude[i+1]) {
                    peaks.add(i)
                }
            }
            
            // 按幅度排序并取前numSinusoids个
            peaks.sortByDescending { magnitude[it] }
            
            // Returns cycles per sample: bin 32 with fftSize 256 gives 0.125. A signal shorter
            // than fftSize is transformed at its own length, which then divides the bin.
            return peaks.take(numSinusoids).map { peak ->
                peak.toDouble() / magnitude.size // 归一化频率
            }
        }
    }
}
