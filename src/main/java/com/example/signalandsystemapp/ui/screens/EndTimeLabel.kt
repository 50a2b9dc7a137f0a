package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt14 {
    /**
     * This label reads "end time" and pairs with the start time label in Kt13.
     */
    @Composable
    public fun invoke() {
        Text(text = "结束时间")
    }
}
