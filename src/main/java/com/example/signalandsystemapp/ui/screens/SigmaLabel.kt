/*
 * Shows the fixed σ caption, with its Chinese real-part-exponent note, as a single Text
 * composable.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * σ labels the real-part exponent and is shown next to the ω₀ label Omega0Label.
 */
@Composable
internal fun SigmaLabel() {
    Text(text = "σ (实部指数)")
}
