package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The label names hertz as the unit, and this block does not convert any values.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt10: @Composable () -> Unit = {
    Text("频率 (Hz)")
}
