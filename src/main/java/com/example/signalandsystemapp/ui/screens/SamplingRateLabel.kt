package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt16 {
    /**
     * This text is identical to Kt15, so both must be edited to stay in step.
     */
    @Composable
    public fun invoke() {
        Text(text = "采样率 (Hz)")
    }
}
