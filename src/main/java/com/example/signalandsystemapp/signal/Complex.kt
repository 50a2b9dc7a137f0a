/*
 * Immutable complex value whose operators each return a new Complex, e.g. (1+2j)·(3+4j) = (3−8) +
 * (4+6)j = −5+10j.
 */
package com.example.signalandsystemapp.signal

import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * 复数 real + j·imag，供极点、零点与传递函数求值使用。
 */
data class Complex(val real: Double, val imag: Double) {
    fun magnitude(): Double = sqrt(real * real + imag * imag)

    fun phase(): Double = atan2(imag, real)

    operator fun plus(other: Complex): Complex = Complex(real + other.real, imag + other.imag)

    operator fun times(factor: Double): Complex = Complex(real * factor, imag * factor)

    operator fun times(other: Complex): Complex =
        Complex(real * other.real - imag * other.imag, real * other.imag + imag * other.real)

    /**
     * Multiplies by the conjugate of other and divides by |other|². A zero divisor gives NaN or
     * infinite parts, because Double division does not throw.
     */
    operator fun div(other: Complex): Complex {
        val denominator = other.real * other.real + other.imag * other.imag
        return Complex(
            (real * other.real + imag * other.imag) / denominator,
            (imag * other.real - real * other.imag) / denominator
        )
    }
}
