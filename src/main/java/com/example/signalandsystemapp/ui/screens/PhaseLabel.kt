package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt2 {
    /**
     * The label states the phase unit as radians, not degrees.
     */
    @Composable
    public fun invoke() {
        Text(text = "相位 (弧度)")
    }
}
