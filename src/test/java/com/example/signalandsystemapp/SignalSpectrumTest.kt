/*
 * Checks the spectrum analysis on a generated cosine: where its largest magnitude lies in the
 * lower half of the bins, how tall that peak is, and what the frequency axis reads there.
 */
package com.example.signalandsystemapp

import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import com.example.signalandsystemapp.signal.EducationalConceptsImplementation
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI

class SignalSpectrumTest {
    @Test
    fun generatedToneShowsItsFrequencyAndAmplitudeInTheSpectrum() {
        // 64 samples of cos(2π·5t) over one second: the tone sits in bin 5 with |X| = A·N/2.
        val t = (0 until 64).map { it / 64.0 }
        val (real, _) = AdvancedSignalGenerator.generateComplexExponential(t, amplitude = 2.0, sigma = 0.0, omega0 = 2 * PI * 5)
        val spectrum = EducationalConceptsImplementation.analyzeSpectrum(real)
        val magnitude = spectrum["幅度谱"]!!
        // Only bins 0 to 31 are searched, since a real tone's magnitude also shows at the mirrored
        // bin 64 − 5 = 59.
        val peak = (0 until 32).maxByOrNull { magnitude[it] }!!
        assertEquals(5, peak)
        assertEquals(64.0, magnitude[5], 1e-9)
        // The axis holds k/N in cycles per sample, so bin 5 reads 5/64.
        assertEquals(5.0 / 64, spectrum["频率轴"]!![5], 1e-12)
    }
}
