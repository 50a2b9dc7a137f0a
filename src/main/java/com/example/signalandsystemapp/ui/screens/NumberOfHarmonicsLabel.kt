package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt10 {
    /**
     * This label reads "number of harmonics", worded differently from the Kt24 label.
     */
    @Composable
    public fun invoke() {
        Text(text = "谐波数量")
    }
}
