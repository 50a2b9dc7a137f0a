/*
 * Checks the Laplace and Z transforms of AdvancedSignalGenerator, CompleteSignalProcessor and
 * MissingConceptsImplementation against textbook pairs evaluated at single points. It also checks
 * frequency-response magnitude, phase and group delay, and the linearity, time-invariance,
 * causality and stability checks on systems whose answers are known. Numeric transforms integrate
 * over truncated grids long enough that the cut-off tails fall below each tolerance.
 */
package com.example.signalandsystemapp.signal

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sqrt

class TransformSystemTest {
    @Test
    fun transformsMatchKnownPairsAndSystemChecksJudgeRight() {
        // L{e^(−t)u(t)} = 1/(s + 1): 0.5 at s = 1.
        val t = (0..10000).map { it * 0.001 }
        // t spans 0..10 s in 1 ms steps. At s = 1 the missing tail is e^(−20)/2, far below the
        // 2e-3 tolerance, which covers the integration error.
        assertEquals(0.5, AdvancedSignalGenerator.computeLaplaceTransform(t.map { exp(-it) }, t, 1.0, 0.0).first, 2e-3)
        // e^(−a|t|) ⟷ 2a/(a² − s²): on s = jω real and positive, 0.8 at a = 0.5, ω = 1, as the numeric bilateral transform finds.
        val (magnitude, phase) = AdvancedSignalGenerator.computeBilateralLaplaceFrequencyResponse("双边指数", mapOf("a" to 0.5), listOf(0.0, 1.0))
        // magnitude + phase concatenates the two lists. The magnitudes are 2a/a² = 4 at ω = 0 and
        // 2·0.5/(0.25 + 1) = 0.8 at ω = 1, and both phases are 0 because the values are real and
        // positive.
        assertArrayEquals(doubleArrayOf(4.0, 0.8, 0.0, 0.0), (magnitude + phase).toDoubleArray(), 1e-12)
        // The grid runs from −40 s to 40 s in 0.01 s steps, where e^(−0.5·40) = e^(−20) makes
        // truncation negligible.
        val tt = (-4000..4000).map { it * 0.01 }
        val twoSided = AdvancedSignalGenerator.generateLaplaceTimeDomainSignal("双边信号", tt, mapOf("a" to 0.5))
        // The numeric bilateral transform at σ = 0, ω = 1 must reproduce the closed-form 0.8 to
        // 1e-4.
        assertEquals(0.8, AdvancedSignalGenerator.computeBilateralLaplaceTransform(twoSided, tt, 0.0, 1.0).first, 1e-4)
        // Inverse pairs: 1/(s² + 2s + 5) → ½e^(−t)sin 2t; 1/(s + 2)² → t·e^(−2t).
        assertEquals(0.5 * exp(-PI / 4), AdvancedSignalGenerator.inverseLaplaceTransform(listOf(1.0), listOf(1.0, 2.0, 5.0), listOf(PI / 4))[0], 1e-12)
        // Coefficients run from the highest power down, so [1, 4, 4] is s² + 4s + 4. At t = 1,
        // t·e^(−2t) = e^(−2). The line above gives ½e^(−π/4)·sin(π/2) at t = π/4.
        assertEquals(exp(-2.0), AdvancedSignalGenerator.inverseLaplaceTransform(listOf(1.0), listOf(1.0, 4.0, 4.0), listOf(1.0))[0], 1e-12)

        // 2·0.5ⁿ ⟷ 2z/(z − 0.5), which is 8/3 at z = 2; z² − z + 0.25 has the double pole 0.5.
        val sequence = AdvancedSignalGenerator.inverseZTransform(listOf(2.0), listOf(1.0, -0.5), 60)
        // The denominator [1, −0.5] gives 2·0.5ⁿ. At z = 2 the sum is Σ2·0.25ⁿ = 2/(1 − 0.25) =
        // 8/3, and the tail beyond 60 terms is under 1e-12.
        assertEquals(8.0 / 3, AdvancedSignalGenerator.computeZTransform(sequence, 2.0, 0.0).first, 1e-12)
        // z² − z + 0.25 = (z − 0.5)². The poles come back as (real, imaginary) pairs, with the
        // double root listed twice.
        assertEquals(listOf(0.5 to 0.0, 0.5 to 0.0), AdvancedSignalGenerator.analyzeZTransformPoles(listOf(1.0), listOf(1.0, -1.0, 0.25)).second)
        // z² + 0.25 has poles ±0.5j, inside the unit circle, so the right-sided case is judged 稳定.
        assertEquals("稳定", CompleteSignalProcessor.detailedROCAnalysis(listOf(1.0), listOf(1.0, 0.0, 0.25), "右边序列")["稳定性"])
        // A pole at 0.9 + 0.9j has radius 0.9·√2 ≈ 1.27, outside the unit circle.
        assertEquals(false, MissingConceptsImplementation.analyzeZTransformROC(listOf(0.9 to 0.9))["稳定性"])

        // 1/(1 + s) at ω = 1: |H| = 1/√2, phase −π/4, group delay 1/(1 + ω²) = 0.5.
        val response = MissingConceptsImplementation.analyzeFrequencyResponse(listOf(1.0), listOf(1.0, 1.0), listOf(1.0))
        assertArrayEquals(
            doubleArrayOf(1 / sqrt(2.0), -PI / 4, 0.5),
            listOf("幅度响应", "相位响应", "群延时").map { response[it]!![0] }.toDoubleArray(), 1e-6
        )
        // 1/(1 + s)³ has phase −3·atan ω, passing −π at ω = √3, where its group delay is 3/(1 + ω²) = 0.75.
        val third = MissingConceptsImplementation.analyzeFrequencyResponse(listOf(1.0), listOf(1.0, 3.0, 3.0, 1.0), listOf(sqrt(3.0)))
        // The phase reaches −π exactly here, yet the group delay must still be the smooth value
        // 3/(1 + 3) = 0.75.
        assertEquals(0.75, third["群延时"]!![0], 1e-5)

        // Linearity, time invariance, causality and stability.
        val movingSum = { x: List<Double> -> x.indices.map { x[it] + if (it > 0) x[it - 1] else 0.0 } }
        val input = listOf(1.0, -2.0, 3.0, 0.5, 4.0, -1.0)
        // The second input is the first reversed, and 2 and −3 are the weights of the combination.
        assertTrue(MissingConceptsImplementation.analyzeLinearity(movingSum, input, input.reversed(), 2.0, -3.0))
        // Squaring breaks additivity, since (a + b)² ≠ a² + b².
        assertFalse(MissingConceptsImplementation.analyzeLinearity({ x -> x.map { it * it } }, input, input.reversed()))
        assertTrue(MissingConceptsImplementation.analyzeTimeInvariance(movingSum, input))
        // Multiplying each sample by its index depends on absolute time, so shifting the input
        // does not merely shift the output.
        assertFalse(MissingConceptsImplementation.analyzeTimeInvariance({ x -> x.mapIndexed { i, v -> i * v } }, input))
        // The response values sit at times −1, 0 and 1, and the value at t = −1 is zero.
        assertTrue(AdvancedSignalGenerator.checkCausality(listOf(0.0, 1.0, 0.5), listOf(-1.0, 0.0, 1.0)))
        assertFalse(MissingConceptsImplementation.analyzeCausality(listOf(0.0, 0.3, 1.0, 0.5)))
        // Both poles have real part −1, in the left half-plane.
        assertTrue(AdvancedSignalGenerator.checkStability(listOf(-1.0 to 2.0, -1.0 to -2.0)))
        // A single pole at 1 + 0j must be judged not stable.
        assertFalse(CompleteSignalProcessor.checkBIBOStability(listOf(1.0 to 0.0)))
    }
}
