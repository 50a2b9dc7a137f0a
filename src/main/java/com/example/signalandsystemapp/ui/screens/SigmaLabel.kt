package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt21 {
    /**
     * σ labels the real-part exponent and is shown next to the ω₀ label in Kt22.
     */
    @Composable
    public fun invoke() {
        Text(text = "σ (实部指数)")
    }
}
