/*
 * Checks the transforms of AdvancedSignalGenerator and the spectral tools of
 * DigitalSignalProcessingConcepts. The DFT, IDFT, FFT and DCT are tested through energy and round
 * trips on one 8-sample signal. A pure 1/8-cycle tone must peak in the same bin in every STFT
 * frame and in Welch's PSD. MUSIC must resolve two tones, and each window type must take the
 * listed end and centre values.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.cos

class SpectrumWindowTest {
    @Test
    fun transformsKeepEnergyAndFramesFindTheToneBetweenTheWindowEnds() {
        // Energy is 1 + 4 + 0.25 + 9 + 0 + 1 + 4 + 2.25 = 21.5.
        val x = listOf(1.0, -2.0, 0.5, 3.0, 0.0, -1.0, 2.0, 1.5)
        val energy = x.sumOf { it * it }
        // Parseval for the DFT: Σ|X|² = N·Σx²; the IDFT gives x back; computeFFT is the same transform.
        val (real, imag) = AdvancedSignalGenerator.computeDFT(x)
        // The DFT is unnormalised, so the bin power sums to 8·21.5 = 172.
        assertEquals(8 * energy, real.indices.sumOf { real[it] * real[it] + imag[it] * imag[it] }, 1e-9)
        assertArrayEquals(x.toDoubleArray(), AdvancedSignalGenerator.computeIDFT(real to imag).toDoubleArray(), 1e-12)
        // Only the imaginary parts are compared with computeFFT's second array.
        assertArrayEquals(imag.toDoubleArray(), AdvancedSignalGenerator.computeFFT(x.toDoubleArray()).second, 1e-12)
        // The orthonormal DCT keeps energy and puts a constant in the DC term only.
        assertEquals(energy, AdvancedSignalGenerator.computeDCT(x.toDoubleArray()).sumOf { it * it }, 1e-9)
        // An orthonormal DCT of four ones puts 4/√4 = 2 in the DC term and nothing elsewhere.
        assertArrayEquals(doubleArrayOf(2.0, 0.0, 0.0, 0.0), AdvancedSignalGenerator.computeDCT(DoubleArray(4) { 1.0 }), 1e-12)

        // A tone at 1/8 cycles/sample: every STFT frame peaks in bin 8 of 64, and so does Welch's PSD.
        val tone = (0 until 256).map { cos(2 * PI * it / 8) }
        // With 64-sample frames and a hop of 32 over 256 samples, there are (256 − 64)/32 + 1 = 7
        // frames.
        val frames = DigitalSignalProcessingConcepts.computeSTFT(tone, 64, 32)
        assertEquals(7, frames.size)
        // Bin k of a 64-point frame is k/64 cycles per sample, so 1/8 lands in bin 8. Only the
        // first 32 bins are searched, so the mirror bin 56 is never considered.
        for ((re, im) in frames) assertEquals(8, (0 until 32).maxByOrNull { re[it] * re[it] + im[it] * im[it] })
        val (frequencies, psd) = DigitalSignalProcessingConcepts.welchPSD(tone, 64)
        // frequencies are in cycles per sample, and the largest PSD value must fall at 0.125.
        assertEquals(0.125, frequencies[(0 until 32).maxByOrNull { psd[it] }!!], 1e-12)
        // 100 samples, fewer than the default 256, with tones at 0.1 and 0.25 cycles/sample: both found, no mirror.
        val twoTones = (0 until 100).map { 2 * cos(2 * PI * 0.1 * it) + cos(2 * PI * 0.25 * it) }
        // Exactly two estimates must come back, in increasing order, so neither tone may appear at
        // its mirror 1 − f.
        assertArrayEquals(doubleArrayOf(0.1, 0.25), DigitalSignalProcessingConcepts.musicFrequencyEstimation(twoTones, 2).toDoubleArray(), 1e-12)

        // Window end and centre values.
        val ends = listOf("hamming" to 0.08, "hanning" to 0.0, "blackman" to 0.0, "kaiser" to 1 / 27.239871823604442, "rectangular" to 1.0)
        for ((type, end) in ends) {
            val window = DigitalSignalProcessingConcepts.generateWindow(5, type)
            // For length 5 the ends are indices 0 and 4 and the centre is index 2. Each window
            // must be symmetric and peak at 1.
            assertArrayEquals(type, doubleArrayOf(end, 1.0, end), doubleArrayOf(window[0], window[2], window[4]), 1e-12)
        }
        // A triangular window of 5 points reaches zero at both ends and 0.5 halfway to the centre.
        assertArrayEquals(
            doubleArrayOf(0.0, 0.5, 1.0, 0.5, 0.0),
            CompleteSignalProcessor.generateWindow(5, WindowType.TRIANGULAR).toDoubleArray(), 1e-12
        )
    }
}
