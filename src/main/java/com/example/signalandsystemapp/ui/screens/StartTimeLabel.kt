package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt13 {
    /**
     * This label reads "start time" and pairs with the end time label in Kt14.
     */
    @Composable
    public fun invoke() {
        Text(text = "起始时间")
    }
}
