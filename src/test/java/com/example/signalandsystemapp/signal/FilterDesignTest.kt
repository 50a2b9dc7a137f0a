/*
 * Checks filter designs and responses from three classes. First come the window FIR and bilinear
 * IIR designs of DigitalSignalProcessingConcepts, then the frequency response, ideal band-pass and
 * differentiator of CompleteSignalProcessor, and last the analog Butterworth and elliptic
 * responses of AdvancedSignalGenerator. The response functions of AdvancedSignalGenerator return a
 * pair whose first element holds magnitudes in dB, compared against halfPowerDb. Traced values:
 * the differentiator's output at index 2 is (2 − 0)·10 / 2 = 10, and the order-2 Butterworth a
 * decade above cutoff gives −10·log10(1 + 10⁴) ≈ −40.0004 dB.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.sin

class FilterDesignTest {
    /**
     * 10·log10(1/2) = −3.0103 dB, the level where power halves.
     */
    private val halfPowerDb = -3.0103

    @Test
    fun designedFiltersPassDcAndMeetTheirResponses() {
        // Window-method FIR low-pass: taps sum to the DC gain 1.
        assertEquals(1.0, DigitalSignalProcessingConcepts.designFIRFilter(1000.0, 8000.0, 31).sum(), 0.01)
        // Bilinear first-order IIR: DC gain 1 for every type, and −3 dB at the (pre-warped) cutoff.
        for (type in listOf("butterworth", "chebyshev", "other")) {
            // The pair holds the numerator b and the denominator a.
            val (b, a) = DigitalSignalProcessingConcepts.designIIRFilter(1000.0, 8000.0, 1, type)
            // b.sum() / a.sum() is H(z) at z = 1, the DC gain, and the type name goes into the
            // failure message.
            assertEquals(type, 1.0, b.sum() / a.sum(), 1e-12)
        }
        val (b, a) = DigitalSignalProcessingConcepts.designIIRFilter(1000.0, 8000.0, 1)
        // Frequencies are fractions of the sampling rate, so 0.125 is the 1000 Hz cutoff at 8000
        // Hz.
        assertEquals(halfPowerDb, AdvancedSignalGenerator.iirFilterResponse(listOf(0.125), b, a).first[0], 1e-4)
        // Order 4 cascades four such sections: still 0 dB at DC, 4 × −3 dB at the cutoff.
        val (b4, a4) = DigitalSignalProcessingConcepts.designIIRFilter(1000.0, 8000.0, 4)
        // The sections' gains in dB add, so the cutoff sits at 4 · −3.0103 = −12.04 dB.
        assertArrayEquals(doubleArrayOf(0.0, 4 * halfPowerDb), AdvancedSignalGenerator.iirFilterResponse(listOf(0.0, 0.125), b4, a4).first.toDoubleArray(), 1e-4)

        // FIR [0.5, 0.5] on 0..π rad/sample: 0 dB at DC, −3 dB at π/2 (index 256).
        @Suppress("UNCHECKED_CAST")
        val magnitude = CompleteSignalProcessor.analyzeFrequencyResponse(listOf(0.5, 0.5), listOf(1.0))["magnitude"] as List<Double>
        // At DC the taps sum to 1, which is 0 dB.
        assertEquals(0.0, magnitude[0], 1e-6)
        // |H| = |cos(ω/2)|, so at ω = π/2 the gain is cos(π/4) = 1/√2, which is −3.0103 dB.
        assertEquals(halfPowerDb, magnitude[256], 1e-4)

        // Ideal band-pass (0.5..2 rad/s) = difference of two low-passes: h(0) = (u − l)/π.
        assertArrayEquals(
            doubleArrayOf((sin(2.0) - sin(0.5)) / PI, 1.5 / PI, (sin(2.0) - sin(0.5)) / PI),
            CompleteSignalProcessor.idealBandpassFilter(listOf(-1.0, 0.0, 1.0)).toDoubleArray(), 1e-12
        )
        // The central-difference differentiator gives a ramp's slope: output n + 1 lines up with input n.
        assertEquals(10.0, CompleteSignalProcessor.digitalDifferentiator(listOf(0.0, 1.0, 2.0, 3.0), 10.0)[2], 1e-12)

        // Analog Butterworth order 2: −3 dB at fc and −40 dB a decade above.
        assertArrayEquals(
            doubleArrayOf(halfPowerDb, -40.0004),
            AdvancedSignalGenerator.butterworthResponse(listOf(1.0, 10.0), 1.0, 2).first.toDoubleArray(), 1e-4
        )
        // Elliptic (40 dB stopband): at least 40 dB down just past the cutoff and a decade above.
        val elliptic = AdvancedSignalGenerator.ellipticFilterResponse(listOf(1.1, 10.0)).first
        // The message prints all values, so a failure shows which one stayed above −40 dB.
        assertTrue(elliptic.toString(), elliptic.all { it <= -40.0 })
    }
}
