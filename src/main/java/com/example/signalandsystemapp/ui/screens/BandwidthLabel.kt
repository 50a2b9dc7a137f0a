package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt11 {
    /**
     * This label reads "bandwidth" and is shown as plain, unstyled text.
     */
    @Composable
    public fun invoke() {
        Text(text = "带宽")
    }
}
