package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt24 {
    /**
     * This label reads "harmonic count", worded differently from the Kt10 label.
     */
    @Composable
    public fun invoke() {
        Text(text = "谐波数")
    }
}
