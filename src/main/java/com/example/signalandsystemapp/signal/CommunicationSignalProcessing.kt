/*
 * Generates and recovers sampled communication signals held as plain lists of Doubles or Ints,
 * with every routine a stateless function on the companion object. Modulators turn messages or bit
 * lists into carrier samples, with each symbol block restarting its local time at zero; the
 * matching demodulators rebuild that same timing to correlate or detect. Resampling chains
 * interpolation into decimation, and both go through one shared exponential smoothing helper. The
 * time-frequency routines return one row per scale or per time index, beamforming and the
 * direction scan weight several sensor rows with a steering vector, and the metrics compare bit
 * lists. Nothing is kept between calls, so the functions can be called in any order.
 */
package com.example.signalandsystemapp.signal

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Comprehensive Communication Signal Processing algorithms
 * Including modulation, demodulation, filtering, resampling, wavelet analysis, and beamforming
 */
class CommunicationSignalProcessing {
    
    /**
     * Everything lives on the companion object, so callers use the class name directly and never
     * create an instance.
     */
    companion object {
        
        // ==================== MODULATION TECHNIQUES ====================
        
        /**
         * Amplitude Modulation (AM)
         * s(t) = [1 + m(t)] * cos(2πfc*t)
         */
        fun amplitudeModulation(
            message: List<Double>,
            carrierFreq: Double,
            samplingRate: Double,
            modulationIndex: Double = 0.5
        ): List<Double> {
            val modulated = mutableListOf<Double>()
            
            // Sample time comes from the index, so the first output sample always sits at t = 0
            // where the carrier equals 1.
            message.forEachIndexed { index, msg ->
                val t = index / samplingRate
                val carrier = cos(2 * PI * carrierFreq * t)
                // The envelope is 1 + index·message. With index 0.5, a message of 1 gives
                // amplitude 1.5 and a message of −1 gives 0.5, so the envelope stays positive
                // while |index·message| < 1.
                val amSignal = (1 + modulationIndex * msg) * carrier
                modulated.add(amSignal)
            }
            
            return modulated
        }
        
        /**
         * Amplitude Demodulation using envelope detection
         */
        fun amplitudeDemodulation(
            modulatedSignal: List<Double>,
            carrierFreq: Double,
            samplingRate: Double
        ): List<Double> {
            // Simple envelope detector
            var envelope = mutableListOf<Double>()
            // The smoothing weight is fixed here and does not depend on the carrier or sampling
            // rate passed in.
            val alpha = 0.1 // Low-pass filter coefficient
            
            // The filter starts from zero, so the first outputs climb toward the envelope. A
            // constant |x| of 1 gives 0.1, 0.19, 0.271, and so on.
            var prevEnvelope = 0.0
            for (sample in modulatedSignal) {
                val absSample = abs(sample)
                // First-order recursive average of the rectified signal: each output keeps 90% of
                // the previous one and adds 10% of the current magnitude.
                val newEnvelope = alpha * absSample + (1 - alpha) * prevEnvelope
                envelope.add(newEnvelope)
                prevEnvelope = newEnvelope
            }
            
            // Remove DC component
            val mean = envelope.average()
            // Subtracting the mean leaves only the variation around the average envelope. An empty
            // input gives an empty result, because the map has nothing to run over.
            return envelope.map { it - mean }
        }
        
        /**
         * Frequency Modulation (FM)
         * s(t) = cos(2πfc*t + 2πΔf∫m(t)dt)
         */
        fun frequencyModulation(
            message: List<Double>,
            carrierFreq: Double,
            samplingRate: Double,
            frequencyDeviation: Double = 1000.0
        ): List<Double> {
            val modulated = mutableListOf<Double>()
            // The phase accumulates across the whole message and never resets, so the waveform
            // stays continuous at every sample.
            var phaseIntegral = 0.0
            
            message.forEach { msg ->
                // Integrate instantaneous frequency (carrier + deviation)
                phaseIntegral += (msg * frequencyDeviation + carrierFreq) * 2 * PI / samplingRate
                
                // The phase is advanced before the cosine is taken, so the first sample already
                // holds one step. With carrier 1000, rate 8000 and message 0, the step is
                // 2π·1000/8000 = π/4, so the first output is cos(π/4).
                val fmSignal = cos(phaseIntegral)
                modulated.add(fmSignal)
            }
            
            return modulated
        }
        
        /**
         * Frequency Demodulation using phase difference
         */
        fun frequencyDemodulation(
            modulatedSignal: List<Double>,
            samplingRate: Double
        ): List<Double> {
            val demodulated = mutableListOf<Double>()
            // The phase step needs the analytic signal x + jH{x}: the Hilbert transform H turns each
            // positive-frequency DFT bin by −90° and each negative one by +90°, DC and N/2 dropped.
            val n = modulatedSignal.size
            // The DFT comes back as a pair of real and imaginary lists of the same length as the
            // input, and those lists are indexed by bin below.
            val (re, im) = AdvancedSignalGenerator.computeDFT(modulatedSignal)
            // The sign per bin is 0 for DC and, when n is even, for the n/2 bin. It is +1 for the
            // lower half of the bins and −1 for the upper half. For n = 8 this gives
            // 0,1,1,1,0,−1,−1,−1.
            val side = re.indices.map { k -> if (k == 0 || 2 * k == n) 0.0 else if (2 * k < n) 1.0 else -1.0 }
            // Multiplying a bin (re + j·im) by −j·sign gives sign·im + j·(−sign·re), which is why
            // the real and imaginary lists are swapped and the new imaginary part is negated.
            val hilbert = AdvancedSignalGenerator.computeIDFT(
                Pair(im.indices.map { side[it] * im[it] }, re.indices.map { -side[it] * re[it] })
            )
            
            // Each output compares two neighbouring samples, so the result is one element shorter
            // than the input. An input of one or zero samples gives an empty list.
            for (i in 1 until modulatedSignal.size) {
                // The step is the angle of z[i]·conj(z[i−1]) for z = x + jH{x}.
                val phaseDiff = atan2(hilbert[i] * modulatedSignal[i-1] - modulatedSignal[i] * hilbert[i-1],
                                      modulatedSignal[i] * modulatedSignal[i-1] + hilbert[i] * hilbert[i-1])
                // The phase step becomes Hz. A step of π/4 at rate 8000 gives 8000·(π/4)/(2π) =
                // 1000. Because atan2 stays within ±π, readings are confined to ±samplingRate/2.
                val instantaneousFreq = samplingRate * phaseDiff / (2 * PI)
                demodulated.add(instantaneousFreq)
            }
            
            return demodulated
        }
        
        /**
         * Phase Modulation (PM)
         * s(t) = cos(2πfc*t + Δφ*m(t))
         */
        fun phaseModulation(
            message: List<Double>,
            carrierFreq: Double,
            samplingRate: Double,
            phaseDeviation: Double = PI / 4
        ): List<Double> {
            val modulated = mutableListOf<Double>()
            
            message.forEachIndexed { index, msg ->
                val t = index / samplingRate
                // The phase offset follows the message sample directly, without integration. With
                // the default deviation π/4, a message of 1 shifts the carrier by 45°.
                val pmSignal = cos(2 * PI * carrierFreq * t + phaseDeviation * msg)
                modulated.add(pmSignal)
            }
            
            return modulated
        }
        
        /**
         * Binary Phase Shift Keying (BPSK)
         */
        fun bpskModulation(
            bits: List<Int>,
            symbolDuration: Double,
            carrierFreq: Double,
            samplingRate: Double
        ): List<Double> {
            // The product is truncated, so 0.001 s at 8000 Hz gives 8 samples. If the product
            // falls below 1, it becomes 0 and no samples are produced.
            val samplesPerSymbol = (symbolDuration * samplingRate).toInt()
            val modulated = mutableListOf<Double>()
            
            bits.forEach { bit ->
                val phase = if (bit == 0) 0.0 else PI
                
                // The local time restarts at zero for each bit. Bit 0 keeps phase 0, and any other
                // value is sent with phase π.
                for (i in 0 until samplesPerSymbol) {
                    val t = i / samplingRate
                    val symbol = cos(2 * PI * carrierFreq * t + phase)
                    modulated.add(symbol)
                }
            }
            
            return modulated
        }
        
        /**
         * BPSK Demodulation
         */
        fun bpskDemodulation(
            signal: List<Double>,
            symbolDuration: Double,
            carrierFreq: Double,
            samplingRate: Double
        ): List<Int> {
            // This must reproduce the modulator's truncated count. If the count is 0, the index
            // below never advances and the loop does not end.
            val samplesPerSymbol = (symbolDuration * samplingRate).toInt()
            val bits = mutableListOf<Int>()
            
            var i = 0
            // A final block shorter than a full symbol still yields a bit, so a trailing fragment
            // adds one extra decision.
            while (i < signal.size) {
                val symbolSamples = signal.subList(i, minOf(i + samplesPerSymbol, signal.size))
                
                // Correlate with carrier
                var correlation = 0.0
                symbolSamples.forEachIndexed { idx, sample ->
                    val t = idx / samplingRate
                    correlation += sample * cos(2 * PI * carrierFreq * t)
                }
                
                // The correlation uses the same restarting time base as the modulator. A positive
                // sum is read as phase 0 (bit 0); zero or negative is read as bit 1.
                val bit = if (correlation > 0) 0 else 1
                bits.add(bit)
                
                // Blocks never overlap. The read position moves a whole symbol each time, so
                // symbol timing must start at sample 0.
                i += samplesPerSymbol
            }
            
            return bits
        }
        
        /**
         * Quadrature Phase Shift Keying (QPSK)
         */
        fun qpskModulation(
            bits: List<Int>,
            symbolDuration: Double,
            carrierFreq: Double,
            samplingRate: Double
        ): List<Double> {
            val samplesPerSymbol = (symbolDuration * samplingRate).toInt()
            val modulated = mutableListOf<Double>()
            
            // Process bits in pairs
            for (i in 0 until bits.size step 2) {
                val bit1 = bits[i]
                // With an odd bit count, the last bit is paired with a padded 0.
                val bit2 = if (i + 1 < bits.size) bits[i + 1] else 0
                
                // Map to QPSK symbols
                val phase = when (Pair(bit1, bit2)) {
                    // Each pair sits in its own quadrant, π/2 apart. Pairs holding values other
                    // than 0 or 1 fall to phase 0.
                    Pair(0, 0) -> PI / 4
                    Pair(0, 1) -> 3 * PI / 4
                    Pair(1, 0) -> -PI / 4
                    Pair(1, 1) -> -3 * PI / 4
                    else -> 0.0
                }
                
                // Like BPSK, every symbol restarts local time at zero and lasts the truncated
                // samplesPerSymbol.
                for (j in 0 until samplesPerSymbol) {
                    val t = j / samplingRate
                    val symbol = cos(2 * PI * carrierFreq * t + phase)
                    modulated.add(symbol)
                }
            }
            
            return modulated
        }
        
        /**
         * Quadrature Amplitude Modulation (QAM)
         */
        fun qamModulation(
            symbols: List<Pair<Double, Double>>, // (I, Q) components
            symbolDuration: Double,
            carrierFreq: Double,
            samplingRate: Double
        ): List<Double> {
            val samplesPerSymbol = (symbolDuration * samplingRate).toInt()
            val modulated = mutableListOf<Double>()
            
            symbols.forEach { (i, q) ->
                for (j in 0 until samplesPerSymbol) {
                    val t = j / samplingRate
                    val carrierI = cos(2 * PI * carrierFreq * t)
                    val carrierQ = sin(2 * PI * carrierFreq * t)
                    
                    // The in-phase amplitude rides the cosine and the quadrature amplitude rides
                    // the negated sine. The pair (1, 0) gives a plain cosine, and (0, 1) gives
                    // −sin.
                    val symbol = i * carrierI - q * carrierQ
                    modulated.add(symbol)
                }
            }
            
            return modulated
        }
        
        // ==================== DECIMATION AND INTERPOLATION ====================
        
        /**
         * Decimation (downsampling) by factor M
         */
        fun decimation(
            signal: List<Double>,
            factor: Int,
            applyFilter: Boolean = true
        ): List<Double> {
            // After optional smoothing, the samples at indices 0, M, 2M and so on are kept. For 10
            // samples and M = 3, this keeps indices 0, 3, 6 and 9, which is 4 samples. M must be
            // at least 1 for the modulo.
            val filtered = if (applyFilter) {
                // Apply anti-aliasing filter (simplified)
                applyLowpassFilter(signal, 0.5 / factor)
            } else {
                signal
            }
            
            // Keep every M-th sample
            return filtered.filterIndexed { index, _ -> index % factor == 0 }
        }
        
        /**
         * Interpolation (upsampling) by factor L
         */
        fun interpolation(
            signal: List<Double>,
            factor: Int,
            applyFilter: Boolean = true
        ): List<Double> {
            // Insert L-1 zeros between samples
            val expanded = mutableListOf<Double>()
            // Each input sample is followed by L−1 zeros, including the last one, so the output
            // length is exactly N·L.
            signal.forEach { sample ->
                expanded.add(sample)
                repeat(factor - 1) { expanded.add(0.0) }
            }
            
            // The smoother's weight is 0.5/L. The gain of L makes up for the amplitude lost to the
            // inserted zeros. For L = 2, the weight is 0.25 and outputs are doubled.
            return if (applyFilter) {
                // Apply interpolation filter (simplified)
                applyLowpassFilter(expanded, 0.5 / factor).map { it * factor }
            } else {
                expanded
            }
        }
        
        /**
         * Rational resampling by factor L/M
         */
        fun rationalResampling(
            signal: List<Double>,
            interpolationFactor: Int,
            decimationFactor: Int
        ): List<Double> {
            // First interpolate, then decimate
            val interpolated = interpolation(signal, interpolationFactor)
            // Both stages apply their filters. For 4 samples with L = 3 and M = 2, the 12
            // interpolated samples reduce to 6.
            return decimation(interpolated, decimationFactor)
        }
        
        // ==================== WAVELET TRANSFORM ====================
        
        /**
         * Continuous Wavelet Transform analysis
         */
        fun continuousWaveletTransform(
            signal: List<Double>,
            scales: List<Double>,
            waveletType: String = "morlet"
        ): List<List<Double>> {
            val cwt = mutableListOf<List<Double>>()
            
            // The result has one row per scale, and every row has as many coefficients as the
            // signal has samples.
            scales.forEach { scale ->
                val scaleCoeffs = mutableListOf<Double>()
                
                // Every output time correlates the full signal with a shifted wavelet, so the cost
                // grows with the number of scales times N².
                signal.forEachIndexed { timeIndex, _ ->
                    var coeff = 0.0
                    
                    // Compute wavelet coefficient at this scale and time
                    signal.forEachIndexed { i, sample ->
                        val t = (i - timeIndex) / scale
                        // Wavelet names must match exactly. Any unrecognised name falls back to
                        // the Morlet shape.
                        val wavelet = when (waveletType) {
                            "morlet" -> morletWavelet(t)
                            "mexican_hat" -> mexicanHatWavelet(t)
                            "daubechies" -> daubechiesWavelet(t)
                            else -> morletWavelet(t)
                        }
                        coeff += sample * wavelet
                    }
                    
                    // Dividing by √scale keeps the wavelet energy comparable across scales. A
                    // scale of 0 would make both this and the time argument undefined.
                    scaleCoeffs.add(coeff / sqrt(scale))
                }
                
                cwt.add(scaleCoeffs)
            }
            
            return cwt
        }
        
        /**
         * Wigner-Ville Distribution
         */
        fun wignerVilleDistribution(
            signal: List<Double>,
            windowSize: Int = 32
        ): List<List<Double>> {
            // The output has one row per time index, and each row holds windowSize frequency bins.
            val N = signal.size
            val distribution = mutableListOf<List<Double>>()
            
            // Window the signal for each time point
            for (n in 0 until N) {
                val windowRow = mutableListOf<Double>()
                
                // Each row repeats the full lag sum once per bin, so the cost is
                // N·windowSize·(windowSize+1) products.
                for (k in 0 until windowSize) {
                    var wv = 0.0
                    
                    // The lag range is inclusive at both ends, so an even window of 32 covers 33
                    // lags from −16 to 16.
                    for (m in -windowSize/2..windowSize/2) {
                        val idx1 = n + m
                        val idx2 = n - m
                        
                        // Only lags that keep both indices inside the signal contribute. At n = 0
                        // only m = 0 qualifies, so the first row sums signal[0]² for every bin.
                        if (idx1 >= 0 && idx1 < N && idx2 >= 0 && idx2 < N) {
                            wv += signal[idx1] * signal[idx2] * 
                                 cos(-2 * PI * k * m / windowSize)
                        }
                    }
                    
                    windowRow.add(wv)
                }
                
                distribution.add(windowRow)
            }
            
            return distribution
        }
        
        // ==================== BEAMFORMING ====================
        
        /**
         * Delay-and-Sum Beamforming
         */
        fun beamforming(
            arraySignals: List<List<Double>>,
            steeringVector: List<Double>,
            method: String = "conventional"
        ): List<Double> {
            val numSensors = arraySignals.size
            // The sample count comes from the first sensor, so an empty sensor list throws here.
            // Every other sensor and the steering vector must be at least that long.
            val numSamples = arraySignals[0].size
            val output = MutableList(numSamples) { 0.0 }
            
            // A method name other than the two handled here leaves the output as all zeros.
            when (method) {
                "conventional" -> {
                    // Simple delay-and-sum
                    for (t in 0 until numSamples) {
                        for (s in 0 until numSensors) {
                            output[t] += steeringVector[s] * arraySignals[s][t]
                        }
                        // The weighted sum is divided by the sensor count. With 4 sensors, unit
                        // samples and weights of 2, this gives 8/4 = 2.
                        output[t] /= numSensors
                    }
                }
                "mvdr" -> {
                    // Minimum Variance Distortionless Response
                    // Simplified implementation
                    for (t in 0 until numSamples) {
                        var beamformed = 0.0
                        var normFactor = 0.0
                        for (s in 0 until numSensors) {
                            beamformed += steeringVector[s] * arraySignals[s][t]
                            normFactor += steeringVector[s] * steeringVector[s]
                        }
                        // The same weighted sum is divided by the squared norm of the steering
                        // weights instead. With 4 sensors, unit samples and weights of 2, this
                        // gives 8/16 = 0.5. All-zero weights divide by zero.
                        output[t] = beamformed / normFactor
                    }
                }
            }
            
            return output
        }
        
        /**
         * Direction of Arrival (DOA) estimation using MUSIC
         */
        fun musicDOA(
            arraySignals: List<List<Double>>,
            numSources: Int,
            angleRange: List<Double> = (-90..90).map { it.toDouble() }
        ): List<Pair<Double, Double>> {
            val doaEstimates = mutableListOf<Pair<Double, Double>>()
            val numSensors = arraySignals.size
            
            // Compute sample covariance matrix (simplified)
            val covariance = Array(numSensors) { MutableList(numSensors) { 0.0 } }
            
            // Every sensor pair gets the mean of its sample products, so the matrix is symmetric.
            for (i in 0 until numSensors) {
                for (j in 0 until numSensors) {
                    var sum = 0.0
                    arraySignals[i].zip(arraySignals[j]).forEach { (xi, xj) ->
                        sum += xi * xj
                    }
                    // The zip stops at the shorter row, but the divisor is the length of row i.
                    covariance[i][j] = sum / arraySignals[i].size
                }
            }
            
            // Compute MUSIC spectrum for each angle
            angleRange.forEach { angle ->
                val steeringVector = generateSteeringVector(angle, numSensors)
                // The spectrum value is the quadratic form aᵀRa of the steering vector a with the
                // covariance R, computed for each angle in the order given.
                var spectrumValue = 0.0
                
                for (i in 0 until numSensors) {
                    for (j in 0 until numSensors) {
                        // Every term uses the real cosine steering weights, so the spectrum value
                        // is a real number.
                        spectrumValue += steeringVector[i] * covariance[i][j] * steeringVector[j]
                    }
                }
                
                doaEstimates.add(Pair(angle, spectrumValue))
            }
            
            // Keep the spectrum's peaks (one per source, not its neighbours), strongest first
            val peaks = doaEstimates.filterIndexed { i, (_, value) ->
                (i == 0 || value >= doaEstimates[i - 1].second) &&
                    (i == doaEstimates.lastIndex || value > doaEstimates[i + 1].second)
            }.toMutableList()
            // A peak must be no lower than its left neighbour and strictly higher than its right
            // one; on a flat top only the rightmost point counts. Values 1,3,2,5,4 give peaks at
            // positions 1 and 3, which are returned as 5 first, then 3.
            peaks.sortByDescending { it.second }
            // The sort is stable, so tied values keep angle order. Asking for more sources than
            // peaks returns every peak.
            return peaks.take(numSources)
        }
        
        // ==================== SPREAD SPECTRUM ====================
        
        /**
         * Direct Sequence Spread Spectrum (DSSS)
         */
        fun directSequenceSpreadSpectrum(
            data: List<Int>,
            pnSequence: List<Int>,
            chipsPerBit: Int
        ): List<Int> {
            val spread = mutableListOf<Int>()
            
            data.forEach { bit ->
                // Compare data bit with PN sequence chip
                for (i in 0 until chipsPerBit) {
                    // For each bit, only the first chipsPerBit entries of the sequence are used,
                    // wrapping around when the sequence is shorter.
                    val pnBit = pnSequence[i % pnSequence.size]
                    // A matching chip becomes +1 and a differing one becomes −1. The output length
                    // is data size times chipsPerBit.
                    spread.add(if (bit == pnBit) 1 else -1) // BPSK mapping
                }
            }
            
            return spread
        }
        
        /**
         * Direct Sequence Despreading
         */
        fun directSequenceDespreading(
            spreadSignal: List<Int>,
            pnSequence: List<Int>,
            chipsPerBit: Int
        ): List<Int> {
            val despread = mutableListOf<Int>()
            
            var i = 0
            while (i < spreadSignal.size) {
                var correlation = 0
                
                for (j in 0 until chipsPerBit) {
                    // A final group with fewer than chipsPerBit chips is still despread using only
                    // the chips present.
                    if (i + j < spreadSignal.size) {
                        val pnBit = pnSequence[j % pnSequence.size]
                        // Chips are multiplied by the sequence values as stored. With sequence
                        // 1,0,1 and three chips, bit 1 spreads to +1,−1,+1, which correlates to 2
                        // and decodes as 1. Bit 0 spreads to −1,+1,−1, which correlates to −2 and
                        // decodes as 0.
                        correlation += spreadSignal[i + j] * pnBit
                    }
                }
                
                // Threshold decision
                val bit = if (correlation > 0) 1 else 0
                despread.add(bit)
                
                i += chipsPerBit
            }
            
            return despread
        }
        
        /**
         * Frequency Hopping Spread Spectrum (FHSS)
         */
        fun frequencyHoppingSpreadSpectrum(
            data: List<Int>,
            hoppingPattern: List<Double>,
            symbolDuration: Double,
            samplingRate: Double
        ): List<Double> {
            val samplesPerSymbol = (symbolDuration * samplingRate).toInt()
            val modulated = mutableListOf<Double>()
            
            // The hop frequency cycles through the pattern by symbol index. Each symbol is
            // BPSK-keyed, with its local time restarting at zero.
            data.forEachIndexed { symIndex, bit ->
                val freq = hoppingPattern[symIndex % hoppingPattern.size]
                val phase = if (bit == 0) 0.0 else PI
                
                for (i in 0 until samplesPerSymbol) {
                    val t = i / samplingRate
                    val symbol = cos(2 * PI * freq * t + phase)
                    modulated.add(symbol)
                }
            }
            
            return modulated
        }
        
        // ==================== HELPER FUNCTIONS ====================
        
        private fun applyLowpassFilter(signal: List<Double>, cutoffFreq: Double): List<Double> {
            // Simple first-order exponential smoothing filter
            val filtered = mutableListOf<Double>()
            // The cutoff value is used directly as the smoothing weight. A value of 0.25 gives y =
            // 0.25·x + 0.75·previous.
            val alpha = cutoffFreq
            // Starting from zero means the first outputs are pulled toward zero until the filter
            // settles.
            var y_prev = 0.0
            
            signal.forEach { x ->
                val y = alpha * x + (1 - alpha) * y_prev
                filtered.add(y)
                y_prev = y
            }
            
            return filtered
        }
        
        private fun morletWavelet(t: Double): Double {
            val w0 = 5.0 // Morlet parameter
            // Gaussian-windowed cosine with centre frequency 5. At t = 0 it equals π^(−1/4).
            return (1.0 / sqrt(sqrt(PI))) * exp(-t * t / 2) * cos(w0 * t)
        }
        
        private fun mexicanHatWavelet(t: Double): Double {
            val sigma = 1.0
            // With sigma 1, the peak at t = 0 is 2/(√3·π^¼), and the shape crosses zero at t = ±1.
            return (2.0 / (sqrt(3 * sigma) * PI.pow(0.25))) * 
                   (1 - t * t / sigma) * exp(-t * t / (2 * sigma * sigma))
        }
        
        /**
         * Piecewise shape: +1 on [0, 1), −1 on [1, 2) and 0 everywhere else, so it only responds
         * to samples at or after the time index.
         */
        private fun daubechiesWavelet(t: Double): Double {
            // Simplified Daubechies-2 wavelet
            return if (t >= 0 && t < 1) 1.0 else if (t >= 1 && t < 2) -1.0 else 0.0
        }
        
        private fun generateSteeringVector(angle: Double, numSensors: Int, spacing: Double = 0.5): List<Double> {
            // Angles are given in degrees and converted to radians.
            val theta = angle * PI / 180.0
            val steering = mutableListOf<Double>()
            
            for (i in 0 until numSensors) {
                // The phase grows linearly with sensor position. At 30° with spacing 0.5, the
                // phases are i·π/2, giving the weights 1, 0, −1, 0.
                val phase = 2 * PI * spacing * i * sin(theta)
                steering.add(cos(phase))
            }
            
            return steering
        }
        
        // ==================== PERFORMANCE METRICS ====================
        
        /**
         * Calculate Bit Error Rate (BER)
         */
        fun calculateBER(
            transmittedBits: List<Int>,
            receivedBits: List<Int>
        ): Double {
            var errors = 0
            
            // The zip stops at the shorter list, so received bits beyond the transmitted length
            // are ignored, and missing ones are not counted as errors.
            transmittedBits.zip(receivedBits).forEach { (tx, rx) ->
                if (tx != rx) errors++
            }
            
            // The divisor is always the transmitted length. An empty transmitted list gives 0/0,
            // which is NaN.
            return errors.toDouble() / transmittedBits.size
        }
        
        /**
         * Generate modulation constellation diagram data
         */
        fun generateConstellation(
            modulationType: String,
            M: Int = 4
        ): List<Pair<Double, Double>> {
            // Matching ignores case. Any unrecognised type returns the origin as its only point.
            return when (modulationType.uppercase()) {
                "BPSK" -> listOf(
                    Pair(-1.0, 0.0),
                    Pair(1.0, 0.0)
                )
                "QPSK" -> listOf(
                    Pair(1.0, 1.0),
                    Pair(-1.0, 1.0),
                    Pair(-1.0, -1.0),
                    Pair(1.0, -1.0)
                ).map { (i, q) -> 
                    Pair(i / sqrt(2.0), q / sqrt(2.0)) 
                }
                "16QAM" -> {
                    // Dividing the 4×4 grid by 3 puts the corner points at (±1, ±1) and the inner
                    // points at ±1/3, so the constellation has 16 points.
                    val levels = listOf(-3, -1, 1, 3)
                    levels.flatMap { i ->
                        levels.map { q ->
                            Pair(i / 3.0, q / 3.0)
                        }
                    }
                }
                else -> listOf(Pair(0.0, 0.0))
            }
        }
    }
}
