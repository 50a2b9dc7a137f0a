/*
 * Checks the adaptive and optimal filters of DigitalSignalProcessingConcepts on inputs with known
 * answers: system identification with LMS and RLS, a Wiener gain, a matched-filter peak, echo
 * removal and the performance metrics. The echo input is the clean [1, 2, 3, 0, 0, 0] plus half of
 * itself two samples later, e.g. 3 + 0.5·1 = 3.5 and 0 + 0.5·3 = 1.5.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.cos
import kotlin.math.sin

class AdaptiveOptimalFilterTest {
    @Test
    fun adaptiveFiltersLearnTheSystemAndOptimalFiltersWeighRight() {
        // Both adaptive filters identify d[n] = 0.5x[n] − 0.25x[n−1] until the error vanishes.
        val input = (0 until 2000).map { sin(0.7 * it) + cos(2.3 * it) }
        // At n = 0 the missing x[−1] counts as 0.
        val desired = input.indices.map { 0.5 * input[it] - 0.25 * (if (it > 0) input[it - 1] else 0.0) }
        // The second element is the error sequence, and only its last value, after 2000 updates,
        // must have reached zero.
        assertEquals(0.0, DigitalSignalProcessingConcepts.lmsAdaptiveFilter(input, desired, 2, 0.05).second.last(), 1e-6)
        assertEquals(0.0, DigitalSignalProcessingConcepts.rlsAdaptiveFilter(input, desired, 2).second.last(), 1e-6)
        // With a disturbance the two taps cannot model, RLS settles on the system, so its error is the disturbance.
        val disturbance = input.indices.map { 0.1 * sin(1.9 * it) }
        val rlsError = DigitalSignalProcessingConcepts.rlsAdaptiveFilter(input, desired.zip(disturbance) { d, v -> d + v }, 2).second
        // Only the last 100 samples are compared, which gives RLS time to settle first.
        assertArrayEquals(disturbance.takeLast(100).toDoubleArray(), rlsError.takeLast(100).toDoubleArray(), 0.01)

        // Wiener gain S/(S + N) = 0.8; the matched filter peaks with the template's energy where it ends.
        assertArrayEquals(doubleArrayOf(1.6, -0.8), DigitalSignalProcessingConcepts.wienerFilter(listOf(2.0, -1.0), 1.0, 4.0).toDoubleArray(), 1e-12)
        // The Wiener gain 4 / (4 + 1) = 0.8 above scales each sample: 2 becomes 1.6 and −1 becomes
        // −0.8.
        val matched = DigitalSignalProcessingConcepts.matchedFilter(listOf(0.0, 0.0, 0.0, 1.0, 2.0, 1.0, 0.0), listOf(1.0, 2.0, 1.0))
        assertEquals(5, matched.indices.maxByOrNull { matched[it] })
        // At index 5 the template [1, 2, 1] lines up with itself: 1·1 + 2·2 + 1·1 = 6.
        assertEquals(6.0, matched[5], 1e-12)

        // Echo removal inverts x[n] + 0.5x[n−2].
        assertArrayEquals(
            doubleArrayOf(1.0, 2.0, 3.0, 0.0, 0.0, 0.0),
            DigitalSignalProcessingConcepts.echoRemoval(listOf(1.0, 2.0, 3.5, 1.0, 1.5, 0.0), 2).toDoubleArray(), 1e-12
        )
        // A 0.9 scaling: MSE 0.01, SNR 20 dB, correlation 1.
        val metrics = DigitalSignalProcessingConcepts.calculatePerformanceMetrics(listOf(1.0, -1.0, 1.0, -1.0), listOf(0.9, -0.9, 0.9, -0.9))
        // Each error is ±0.1, so MSE = 0.01 and SNR = 10·log10(1 / 0.01) = 20 dB, and since the
        // outputs are proportional to the inputs the correlation is 1.
        assertArrayEquals(
            doubleArrayOf(0.01, 20.0, 1.0),
            listOf("均方误差(MSE)", "信噪比(SNR)", "相关系数").map { metrics[it]!! }.toDoubleArray(), 1e-9
        )
    }
}
