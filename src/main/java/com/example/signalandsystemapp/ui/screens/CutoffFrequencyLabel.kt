package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt18 {
    /**
     * This is the general cutoff label, kept separate from the anti-aliasing cutoff label in Kt17.
     */
    @Composable
    public fun invoke() {
        Text(text = "截止频率 (Hz)")
    }
}
