/*
 * Calls generateAdvancedSignalData for each SignalCategory with one fixed parameter set and
 * compares the chart to direct AdvancedSignalGenerator calls. data fills in every argument, so
 * each test varies only the category and the few inputs it is about. assertClose compares sizes
 * first and then each point to 1e-9. The expectations pin how parameters map onto generator
 * arguments, for example scaleFactor compressing time and naturalFreq becoming the second-order
 * frequency.
 */
package com.example.signalandsystemapp.ui.screens

import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import com.example.signalandsystemapp.signal.AdvancedSignalType
import com.example.signalandsystemapp.signal.SystemType
import com.example.signalandsystemapp.signal.TransformType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.exp
import kotlin.math.hypot

/** Each category's chart equals what AdvancedSignalGenerator gives for the same parameters. */
class AdvancedSignalDataTest {
    // 0..1 s at 100 Hz: 101 points, few enough that no sampling happens before the DFT.
    private val time = List(101) { it / 100.0 }

    /**
     * The axis arguments, 0..1 s at 100 Hz, must keep producing the same 101 points as time,
     * because every expectation is computed on time.
     */
    private fun data(
        category: SignalCategory,
        signalType: AdvancedSignalType = AdvancedSignalType.COMPLEX_EXPONENTIAL,
        systemType: SystemType = SystemType.FIRST_ORDER,
        transformType: TransformType = TransformType.LAPLACE,
        frequency: Double = 3.0,
        cutoffFreq: Double = 2.0,
        harmonics: Int = 5,
        scaleFactor: Double = 1.0
    ) = generateAdvancedSignalData(
        category, signalType, systemType, transformType,
        amplitude = 1.5, frequency = frequency, phase = 0.0, sigma = -0.5, omega0 = 4.0,
        timeConstant = 0.2, dampingRatio = 0.4, naturalFreq = 6.0, harmonics = harmonics,
        filterOrder = 3, cutoffFreq = cutoffFreq, bandwidth = 1.0, pulseWidth = 0.5, scaleFactor = scaleFactor,
        startTime = 0.0, endTime = 1.0, samplingRate = 100.0
    )

    private fun assertClose(expected: List<Double>, actual: List<Double>) {
        // Comparing sizes first makes a length mismatch fail clearly rather than as an index
        // error.
        assertEquals(expected.size, actual.size)
        expected.indices.forEach { assertEquals(expected[it], actual[it], 1e-9) }
    }

    @Test
    fun basicSignalIsTheScaledComplexExponentialWithItsImaginaryPart() {
        val chart = data(SignalCategory.BASIC_SIGNALS, scaleFactor = 2.0)
        // scaleFactor 2 evaluates the exponential at 2t, while the x axis stays at t.
        val (real, imaginary) = AdvancedSignalGenerator.generateComplexExponential(time.map { it * 2.0 }, 1.5, -0.5, 4.0)
        assertClose(time, chart.xAxis)
        assertClose(real, chart.yData)
        assertClose(imaginary, chart.imaginaryData)
        // 最大值 is the real part's maximum formatted to four decimals.
        assertEquals("%.4f".format(real.max()), chart.properties["最大值"])
    }

    @Test
    fun systemAnalysisGivesTheSecondOrderResponseAndFilterDesignTheChosenOrderAndCutoff() {
        val secondOrder = data(SignalCategory.SYSTEM_ANALYSIS, systemType = SystemType.SECOND_ORDER)
        // The expected call passes 1.0 rather than the 1.5 amplitude, alongside naturalFreq 6.0
        // and dampingRatio 0.4.
        assertClose(AdvancedSignalGenerator.generateSecondOrderResponse(time, 1.0, 6.0, 0.4), secondOrder.yData)

        val butterworth = data(SignalCategory.FILTER_DESIGN, systemType = SystemType.BUTTERWORTH)
        // The default frequency axis serves as both the chart's x axis and the points where the
        // response is evaluated.
        val frequencies = AdvancedSignalGenerator.generateFrequencyAxis()
        assertClose(frequencies, butterworth.xAxis)
        // Only the first list of the response pair is charted. Order 3 comes from filterOrder and
        // cutoff 2 from cutoffFreq.
        assertClose(AdvancedSignalGenerator.butterworthResponse(frequencies, 2.0, 3).first, butterworth.yData)
    }

    @Test
    fun fourierAnalysisIsTheSquareWaveSeriesWithTheGivenHarmonics() {
        val chart = data(SignalCategory.FOURIER_ANALYSIS, harmonics = 7)
        // Amplitude 1.5, frequency 3 and harmonics 7 pass straight through to the series.
        assertClose(AdvancedSignalGenerator.generateFourierSeriesSquareWave(time, 1.5, 3.0, 7), chart.yData)
    }

    @Test
    fun samplingShowsTheAliasAtTheGivenRateUnlessTheAntiAliasingFilterRemovesTheTone() {
        val passed = data(SignalCategory.SAMPLING_ANALYSIS, frequency = 3.0, cutoffFreq = 5.0)
        // Sampling at 100 Hz, the 3 Hz tone is reported at 100 − 3 = 97 Hz. The 5 Hz cutoff lies
        // above the tone, so the tone passes.
        assertClose(AdvancedSignalGenerator.generateAliasedSignal(time, 3.0, 100.0, 1.5).second, passed.yData)
        assertEquals("97.0000 Hz", passed.properties["混叠频率"])

        val filtered = data(SignalCategory.SAMPLING_ANALYSIS, frequency = 3.0, cutoffFreq = 2.0)
        // With the cutoff at 2 Hz, below the 3 Hz tone, every sample must be exactly zero, not
        // merely small.
        assertTrue(filtered.yData.all { it == 0.0 })
    }

    @Test
    fun transformAnalysisTakesTheLaplaceTransformOfTheChosenSignal() {
        val chart = data(
            SignalCategory.TRANSFORM_ANALYSIS, signalType = AdvancedSignalType.RECTANGULAR_PULSE,
            transformType = TransformType.LAPLACE
        )
        val pulse = AdvancedSignalGenerator.generateRectangularPulse(time, 1.5, 0.5)
        val omegas = AdvancedSignalGenerator.generateFrequencyAxis(0.0, 10.0, 201, logScale = false)
        // The chart is |F(σ + jω)| with σ = −0.5 from the sigma argument, over 201 linear points
        // from 0 to 10 (steps of 0.05).
        val expected = omegas.map { omega ->
            AdvancedSignalGenerator.computeLaplaceTransform(pulse, time, -0.5, omega).let { (re, im) -> hypot(re, im) }
        }
        assertClose(omegas, chart.xAxis)
        assertClose(expected, chart.yData)
    }

    @Test
    fun advancedTopicsAddComplexExponentialHarmonics() {
        // One harmonic: A·e^(σt) + A·e^((σ + jω₀)t).
        val chart = data(SignalCategory.ADVANCED_TOPICS, harmonics = 1)
        val (real, imaginary) = AdvancedSignalGenerator.generateComplexExponential(time, 1.5, -0.5, 4.0)
        // One harmonic adds the real base term 1.5·e^(−0.5t) to the first complex exponential. The
        // imaginary data is therefore that exponential's imaginary part alone.
        assertClose(time.indices.map { 1.5 * exp(-0.5 * time[it]) + real[it] }, chart.yData)
        assertClose(imaginary, chart.imaginaryData)
    }
}
