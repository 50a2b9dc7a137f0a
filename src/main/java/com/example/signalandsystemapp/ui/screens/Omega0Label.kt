package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * ω₀ labels the angular frequency and is shown next to the σ label SigmaLabel.
 */
@Composable
internal fun Omega0Label() {
    Text(text = "ω₀ (角频率)")
}
