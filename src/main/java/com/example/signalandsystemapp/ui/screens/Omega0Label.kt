package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt22 {
    /**
     * ω₀ labels the angular frequency and is shown next to the σ label in Kt21.
     */
    @Composable
    public fun invoke() {
        Text(text = "ω₀ (角频率)")
    }
}
