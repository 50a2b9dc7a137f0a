package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt15 {
    /**
     * This text is identical to Kt16, so editing one leaves the other unchanged.
     */
    @Composable
    public fun invoke() {
        Text(text = "采样率 (Hz)")
    }
}
