/*
 * Checks discrete and continuous convolution against one hand-worked result, the convolution laws,
 * and the averaging that autocorrelation and cross-correlation apply per lag.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConvolutionCorrelationTest {
    @Test
    fun convolutionMultipliesAreasAndCorrelationPeaksAtTheShift() {
        val x = listOf(1.0, 2.0, 3.0)
        val h = listOf(1.0, -1.0, 0.5)
        // By hand: y[1] = 2 − 1 = 1, y[2] = 3 − 2 + 0.5 = 1.5, y[3] = −3 + 1 = −2, y[4] = 3·0.5 =
        // 1.5.
        val y = doubleArrayOf(1.0, 1.0, 1.5, -2.0, 1.5)
        assertArrayEquals(y, MissingConceptsImplementation.discreteConvolution(x, h).toDoubleArray(), 1e-12)
        // The continuous forms scale each product by dt, so the area is Σx·Σh·dt.
        val scaled = y.map { it * 0.1 }.toDoubleArray()
        assertArrayEquals(scaled, MissingConceptsImplementation.continuousConvolution(x, h, 0.1).toDoubleArray(), 1e-12)
        assertArrayEquals(scaled, AdvancedSignalGenerator.convolveSignals(x, h, 0.1).toDoubleArray(), 1e-12)
        // The third sequence is the extra operand the laws need, and every law in the returned map
        // must hold.
        assertTrue(MissingConceptsImplementation.verifyConvolutionProperties(x, h, listOf(0.5, 0.5, 0.0)).values.all { it })
        // The distributive law holds with impulse responses of different lengths too.
        assertTrue(MissingConceptsImplementation.verifyConvolutionProperties(x, h, listOf(0.5))["分配律"]!!)

        // Each lag is averaged over its overlapping pairs.
        assertArrayEquals(
            doubleArrayOf(14.0 / 3, 4.0, 3.0),
            DigitalSignalProcessingConcepts.autocorrelation(listOf(1.0, 2.0, 3.0)).toDoubleArray(), 1e-12
        )
        // The template sits two samples in: result[0] is lag −2, so the peak is index 4.
        val cross = DigitalSignalProcessingConcepts.crossCorrelation(
            listOf(0.0, 0.0, 1.0, 2.0, 1.0, 0.0), listOf(1.0, 2.0, 1.0)
        )
        assertEquals(4, cross.indices.maxByOrNull { cross[it] })
        // As in the autocorrelation, where lag 1 gives (1·2 + 2·3) / 2 = 4, the peak's three
        // overlapping pairs give 1 + 4 + 1 = 6, averaged to 2.
        assertEquals(2.0, cross[4], 1e-12)
    }
}
