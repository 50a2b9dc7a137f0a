package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt19 {
    /**
     * This label reads "filter order" and is shown as plain, unstyled text.
     */
    @Composable
    public fun invoke() {
        Text(text = "滤波器阶数")
    }
}
