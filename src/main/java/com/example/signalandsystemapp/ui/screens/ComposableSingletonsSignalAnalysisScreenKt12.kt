package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The label states the expected range of 0 to 1, but this text enforces nothing.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt12: @Composable () -> Unit = {
    Text("占空比 (0-1)")
}
