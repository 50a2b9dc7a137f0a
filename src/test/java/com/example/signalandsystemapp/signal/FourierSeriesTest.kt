/*
 * Checks the Fourier-series helpers of AdvancedSignalGenerator and CompleteSignalProcessor against
 * waveforms whose values are known in closed form. The test runs five steps in order: square and
 * triangle waves rebuilt from harmonics, coefficients extracted from a sampled signal and summed
 * back, an exponential series with Parseval's power balance, the duality property, and the
 * time-shift property. Each step builds its own inputs, except that the 0..1 s grid t serves both
 * the coefficient step and the Parseval step.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class FourierSeriesTest {
    @Test
    fun seriesRebuildTheirWaveformsAndKeepPower() {
        // A square wave is A at a quarter period; a triangle wave peaks at A there and is A/2 at T/8.
        val times = listOf(0.125, 0.25)
        // Index 1 is t = 0.25, which should sit on the positive plateau, away from the jumps. With
        // 199 harmonics the partial sum there must come within 0.01 of the amplitude 1.0 the
        // generator uses by default.
        assertEquals(1.0, AdvancedSignalGenerator.generateFourierSeriesSquareWave(times, harmonics = 199)[1], 0.01)
        for (triangle in listOf(
            AdvancedSignalGenerator.generateTriangleWaveFourier(times, amplitude = 2.0, harmonics = 99),
            CompleteSignalProcessor.generateTriangleWaveFourier(times, amplitude = 2.0, harmonics = 99)
        )) {
            // Both implementations are held to the same two values: amplitude/2 = 1.0 at t =
            // 0.125, and the full amplitude 2.0 at t = 0.25.
            assertArrayEquals(doubleArrayOf(1.0, 2.0), triangle.toDoubleArray(), 0.01)
        }

        // Coefficients of 1 + 2cos(2πt) + 3sin(4πt) and the series they rebuild.
        val t = (0..1000).map { it * 0.001 }
        val x = t.map { 1 + 2 * cos(2 * PI * it) + 3 * sin(4 * PI * it) }
        // Index 0 of an and bn is the first harmonic and index 1 the second. The expected values
        // are therefore cos weight 2 and sin weight 0 at harmonic 1, and cos weight 0 and sin
        // weight 3 at harmonic 2.
        val (a0, an, bn) = AdvancedSignalGenerator.calculateTrigonometricCoefficients(x, t, 3)
        assertArrayEquals(doubleArrayOf(1.0, 2.0, 0.0, 0.0, 3.0), doubleArrayOf(a0, an[0], an[1], bn[0], bn[1]), 0.01)
        // x[100] is the signal at t = 0.1. Summing the extracted coefficients at that single time
        // must land within 0.03 of it.
        assertEquals(x[100], CompleteSignalProcessor.generateTrigonometricFourierSeries(listOf(0.1), a0, an, bn)[0], 0.03)

        // c(±1) = 1/2 rebuilds cos(2πt), and its power 1/2 agrees on both sides of Parseval.
        val (real, imag) = AdvancedSignalGenerator.generateExponentialFourierSeries(
            listOf(0.125), listOf(0.5, 0.0, 0.5), listOf(0.0, 0.0, 0.0)
        )
        // At t = 1/8, c₋₁ = c₁ = 1/2 gives cos(π/4) = √(1/2) with no imaginary part. The
        // coefficient list is symmetric about its middle entry, so the order of the two sides does
        // not matter here.
        assertArrayEquals(doubleArrayOf(sqrt(0.5), 0.0), doubleArrayOf(real[0], imag[0]), 1e-12)
        // take(1000) drops t = 1.0, so exactly one period is averaged and the mean of cos² is 1/2.
        // The coefficient side gives 0.5² + 0.5² = 0.5.
        val (timePower, freqPower) = CompleteSignalProcessor.parsevalsTheoremPower(
            t.take(1000).map { cos(2 * PI * it) }, listOf(0.5 to 0.0, 0.5 to 0.0)
        )
        assertEquals(0.5, timePower, 1e-9)
        assertEquals(0.5, freqPower, 1e-12)

        // Duality: the dual spectrum is 2π·x(−ω), taken from the signal.
        val (_, dual) = CompleteSignalProcessor.dualityProperty(listOf(0.0, 1.0, 2.0, 3.0), listOf(1.0, 2.0, 3.0, 4.0))
        // The expected values are 2π times the second list reversed: 4, 3, 2, 1 become 8π, 6π, 4π,
        // 2π. The first list does not enter the result.
        assertArrayEquals(doubleArrayOf(8 * PI, 6 * PI, 4 * PI, 2 * PI), dual.toDoubleArray(), 1e-12)
        // Time shift by one of 8 samples (t0 = 1/8) turns bins 1 and 2 by −45° and −90°, as the shifted signal shows.
        val tones = (0 until 8).map { cos(2 * PI * it / 8) + cos(4 * PI * it / 8) }
        // The left side is the samples rotated right by one (tones[7] first) with no shift. The
        // right side is the original samples with t0 = 0.125. Their second components at
        // frequencies 1 and 2 must agree, which ties t0 = 1/8 to a delay of exactly one sample.
        assertArrayEquals(
            CompleteSignalProcessor.timeShiftProperty(listOf(tones[7]) + tones.take(7), 0.0, listOf(1.0, 2.0)).second.toDoubleArray(),
            CompleteSignalProcessor.timeShiftProperty(tones, 0.125, listOf(1.0, 2.0)).second.toDoubleArray(), 1e-9
        )
    }
}
