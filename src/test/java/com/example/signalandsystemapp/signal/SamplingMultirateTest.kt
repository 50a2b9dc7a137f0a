/*
 * Checks that the anti-aliasing filter, decimator and interpolator of AdvancedSignalGenerator pass
 * an in-band cosine unchanged while removing the out-of-band one. It also checks that
 * analyzeAliasing folds 700 Hz and 1200 Hz, sampled at 1 kHz, to |700 − 1000| = 300 and |1200 −
 * 1000| = 200 under the key 混叠后频率. tone gives count samples of cos(2π·cycles·n/length), so cycles
 * counts whole periods over length samples.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.cos

class SamplingMultirateTest {
    private fun tone(cycles: Double, count: Int, length: Int) = (0 until count).map { cos(2 * PI * cycles * it / length) }

    @Test
    fun passbandTonesKeepTheirAmplitudeThroughFilteringAndRateChanges() {
        // 200 samples at 1 ms: 5 Hz passes a 20 Hz anti-aliasing filter whole, 100 Hz is removed.
        val low = tone(1.0, 200, 200)
        val mixed = low.zip(tone(20.0, 200, 200)) { a, b -> a + b }
        // Matching to 1e-9 requires the 100 Hz component to be gone completely, not just
        // attenuated.
        assertArrayEquals(low.toDoubleArray(), AdvancedSignalGenerator.antiAliasingFilter(mixed, 20.0).toDoubleArray(), 1e-9)

        // Decimating by 2 keeps the 0.05 cycles/sample tone and drops the 0.375 one before it could alias.
        val decimated = AdvancedSignalGenerator.decimateSignal(tone(2.0, 40, 40).zip(tone(15.0, 40, 40)) { a, b -> a + b }, 2)
        // The tones are 2/40 = 0.05 and 15/40 = 0.375 cycles per sample. After halving the rate,
        // 0.375 would become 0.75 and fold. The kept tone becomes 2 cycles in 20 samples.
        assertArrayEquals(tone(2.0, 20, 20).toDoubleArray(), decimated.toDoubleArray(), 1e-9)
        // Interpolating by 2 fills in the same cosine at the doubled rate.
        val interpolated = AdvancedSignalGenerator.interpolateSignal(tone(1.0, 8, 8), 2)
        // Eight samples of one cycle must become sixteen samples of the same single cycle.
        assertArrayEquals(tone(1.0, 16, 16).toDoubleArray(), interpolated.toDoubleArray(), 1e-9)

        // 700 Hz and 1200 Hz sampled at 1000 Hz fold to 300 Hz and 200 Hz.
        assertArrayEquals(
            doubleArrayOf(300.0, 200.0),
            MissingConceptsImplementation.analyzeAliasing(listOf(700.0, 1200.0), 1000.0)["混叠后频率"]!!.toDoubleArray(), 1e-9
        )
    }
}
