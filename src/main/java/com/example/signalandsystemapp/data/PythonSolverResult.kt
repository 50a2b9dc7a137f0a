/*
 * Solver output holding step text, Base64-encoded plots, and metadata.
 */
package com.example.signalandsystemapp.data

data class PythonSolverResult(
    val solutionSteps: List<String>,
    val plotImagesBase64: List<String>,
    val metadata: Map<String, Any>
)
