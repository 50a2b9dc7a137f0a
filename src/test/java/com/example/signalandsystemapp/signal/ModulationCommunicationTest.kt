/*
 * Exercises the modulators and keying schemes of CommunicationSignalProcessing with a 1 kHz
 * carrier sampled at 8 kHz. At these rates each sample advances the carrier by π/4, and eight
 * samples make one full cycle. Analog modulators are checked at chosen samples, and FM
 * demodulation by the frequency it recovers. Digital schemes are checked by round trips or by
 * correlation, spread spectrum by despreading with the same code, and direction finding on an
 * eight-sensor array built in the test.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class ModulationCommunicationTest {
    private val fc = 1000.0
    private val fs = 8000.0

    @Test
    fun modulatorsCarryTheMessageAndKeyedBitsComeBack() {
        // AM: envelope 1 + m·msg at the carrier's peak (sample 0) and trough (sample 4).
        val am = CommunicationSignalProcessing.amplitudeModulation(listOf(1.0, 0.0, 0.0, 0.0, -1.0), fc, fs, 0.5)
        // Sample 0: envelope 1 + 0.5·1 = 1.5 times cos 0 = 1 gives 1.5. Sample 4: envelope 1 +
        // 0.5·(−1) = 0.5 times cos π = −1 gives −0.5.
        assertArrayEquals(doubleArrayOf(1.5, -0.5), doubleArrayOf(am[0], am[4]), 1e-12)
        // FM: each sample advances 2π(fc + Δf·msg)/fs; PM: the phase is Δφ·msg.
        val fm = CommunicationSignalProcessing.frequencyModulation(listOf(0.0, 1.0), fc, fs, 1000.0)
        // The expected values show that the phase is advanced before each sample is taken. Message
        // 0 adds 2π·1000/8000 = π/4, then message 1 at 2000 Hz adds π/2, for a total of 3π/4.
        assertArrayEquals(doubleArrayOf(cos(PI / 4), cos(3 * PI / 4)), fm.toDoubleArray(), 1e-12)
        assertEquals(cos(PI / 4), CommunicationSignalProcessing.phaseModulation(listOf(1.0), fc, fs)[0], 1e-12)
        // FM demodulation gives back fc + Δf·msg: 1500 Hz at every step for msg 0.5.
        val fmTone = CommunicationSignalProcessing.frequencyModulation(List(64) { 0.5 }, fc, fs, 1000.0)
        // The 64 samples yield 63 estimates, one for each adjacent pair. Every step advances the
        // phase by 2π·1500/8000, so every estimate is 1500 Hz.
        assertArrayEquals(DoubleArray(63) { 1500.0 }, CommunicationSignalProcessing.frequencyDemodulation(fmTone, fs).toDoubleArray(), 1e-6)

        // BPSK round trip; QPSK puts 01 at 3π/4; one QAM symbol correlated with cos and −sin gives I and Q.
        val bits = listOf(1, 0, 1, 1, 0)
        // A 0.001 s bit at 8 kHz is 8 samples, exactly one carrier cycle per bit.
        val bpsk = CommunicationSignalProcessing.bpskModulation(bits, 0.001, fc, fs)
        assertEquals(bits, CommunicationSignalProcessing.bpskDemodulation(bpsk, 0.001, fc, fs))
        // Bits 0 and 1 form one symbol, and the symbol's first sample is the cosine of its phase,
        // 3π/4.
        assertEquals(cos(3 * PI / 4), CommunicationSignalProcessing.qpskModulation(listOf(0, 1), 0.001, fc, fs)[0], 1e-12)
        val qam = CommunicationSignalProcessing.qamModulation(listOf(0.6 to -0.8), 0.001, fc, fs)
        assertArrayEquals(
            doubleArrayOf(0.6, -0.8),
            doubleArrayOf(qam.indices.sumOf { qam[it] * cos(PI * it / 4) } / 4, qam.indices.sumOf { -qam[it] * sin(PI * it / 4) } / 4),
            1e-12
        )

        // Direct-sequence spreading and despreading with the same PN code restores the data.
        val data = listOf(1, 0, 0, 1)
        // The code has 7 chips, matching the 7 chips per bit passed below, so each data bit spans
        // one full code.
        val pn = listOf(1, 0, 1, 1, 0, 1, 0)
        val spread = CommunicationSignalProcessing.directSequenceSpreadSpectrum(data, pn, 7)
        assertEquals(data, CommunicationSignalProcessing.directSequenceDespreading(spread, pn, 7))
        // Only the second of the four bits differs, so the error rate is exactly 1/4.
        assertEquals(0.25, CommunicationSignalProcessing.calculateBER(data, listOf(1, 1, 0, 1)), 0.0)

        // Two sources, at 0° and 30° (a real array cannot tell ±30° apart), give one direction each.
        val array = (0 until 8).map { s ->
            (0 until 64).map { cos(2 * PI * 4 * it / 64) + cos(PI * s * sin(PI / 6)) * cos(2 * PI * 9 * it / 64) }
        }
        // Every sensor sees the 4-cycle tone in phase, which is the 0° source. The 9-cycle tone is
        // weighted by cos(π·s·sin 30°), the real part of a half-wavelength steering phase. abs is
        // taken because with real data the sign of 30° is ambiguous.
        assertEquals(listOf(0.0, 30.0), CommunicationSignalProcessing.musicDOA(array, 2).map { abs(it.first) })
    }
}
