/*
 * Checks the teaching helpers of EducationalConceptsImplementation against textbook values. These
 * cover quantization noise, periodicity, an impulse response, linear phase, a Fourier series,
 * filter designs, sampling and reconstruction, and pole-based stability. Most results come back as
 * maps keyed by Chinese labels, so each check reads one entry.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt

class EducationalConceptsTest {
    @Test
    fun teachingHelpersGiveTheTextbookValues() {
        val concepts = EducationalConceptsImplementation
        // 8-bit quantization of a full-scale sine: SNR ≈ 6.02·8 + 1.76 ≈ 49.9 dB.
        val sine = (0 until 1000).map { sin(2 * PI * 7 * it / 1000) }
        assertEquals(49.9, concepts.analyzeQuantization(sine, 8)["信噪比(dB)"] as Double, 1.0)

        // The values alternate 1, 2, so the sequence repeats after two samples.
        assertEquals("周期信号，周期为2", concepts.classifySignal(listOf(1.0, 2.0, 1.0, 2.0, 1.0, 2.0))["周期性"])
        // 0.25 = 0.5², the value aⁿ takes at n = 2.
        assertEquals(0.25, concepts.computeImpulseResponse("一阶系统", mapOf("a" to 0.5))[22], 1e-12)
        // The numerator [1, 2, 1] is symmetric about its middle tap, which gives linear phase.
        assertEquals("第I或II类线性相位", concepts.analyzeSystemFunction(listOf(1.0, 2.0, 1.0), listOf(1.0))["线性相位"])
        // The 99-harmonic square wave is 1 at t = 0.2; a Butterworth design is 1/√2 at its cutoff π/2.
        assertEquals(1.0, concepts.demonstrateFourierSeries("方波", 99)["99次谐波"]!![2], 0.05)
        // Index 50 is π/2 on a grid whose index 100 is π, as the next check uses, and 1/√2 is the
        // half-power level.
        assertEquals(1 / sqrt(2.0), concepts.designFilter("巴特沃兹", PI / 2)["幅度响应"]!![50], 1e-12)
        // The elliptic design has a stopband too: at π, twice its cutoff, it is more than 30 dB down.
        assertTrue(concepts.designFilter("椭圆", PI / 2)["幅度响应"]!![100] < 0.03)
        // A 10 Hz sine sampled at 300 Hz (no whole number of ms apart) and at 2000 Hz is rebuilt: its peak at 0.525 s.
        val demo = concepts.demonstrateSamplingTheorem(10.0, listOf(300.0, 2000.0))
        // The reconstruction grid has 1 ms steps, so index 525 is 0.525 s, where sin(2π·10·0.525)
        // = sin(10.5π) = 1.
        for (fs in listOf(300.0, 2000.0)) assertEquals(1.0, (demo["采样率${fs}Hz"]!!["重建信号"] as List<*>)[525] as Double, 0.01)
        // z-domain poles must lie inside the unit circle, s-domain poles in the left half-plane.
        assertEquals(true, concepts.teachSystemStability(listOf(0.5 to 0.5))["稳定"])
        // The pole at 1 lies on the unit circle rather than inside it, while the first pole, 0.5 +
        // 0.5j, has magnitude about 0.71.
        assertEquals(false, concepts.teachSystemStability(listOf(1.0 to 0.0))["稳定"])
        // With "s" the pole −1 + 3j counts as stable because its real part is negative, even
        // though its magnitude exceeds 1.
        assertEquals(true, concepts.teachSystemStability(listOf(-1.0 to 3.0), "s")["稳定"])
    }
}
