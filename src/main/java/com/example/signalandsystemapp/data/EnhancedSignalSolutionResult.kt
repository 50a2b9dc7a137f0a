/*
 * Immutable solver result holding step text, plot bitmaps and optional metadata. error builds a
 * failed result with one prefixed step, no plots, an error flag, zero confidence and the default
 * solver type.
 */
package com.example.signalandsystemapp.data

import android.graphics.Bitmap

data class EnhancedSignalSolutionResult(
    val solutionSteps: List<String>,
    val plotImages: List<Bitmap>,
    val metadata: Map<String, Any> = emptyMap(),
    val confidence: Float = 1.0f,
    val solverType: String = "unknown"
) {
    companion object {
        fun error(message: String): EnhancedSignalSolutionResult {
            return EnhancedSignalSolutionResult(
                solutionSteps = listOf("错误: $message"),
                plotImages = emptyList(),
                metadata = mapOf("error" to true),
                confidence = 0f
            )
        }
    }
}
