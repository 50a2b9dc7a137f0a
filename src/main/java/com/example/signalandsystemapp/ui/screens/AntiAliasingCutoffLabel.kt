package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt17 {
    /**
     * This is the anti-aliasing cutoff label, kept separate from the general cutoff label in Kt18.
     */
    @Composable
    public fun invoke() {
        Text(text = "抗混叠截止频率 (Hz)")
    }
}
