/*
 * Pairs a solver's text steps with an optional plot bitmap.
 */
package com.example.signalandsystemapp.solver

import android.graphics.Bitmap

data class SolutionResult(
    val steps: List<String>,
    val plotBitmap: Bitmap?
)
