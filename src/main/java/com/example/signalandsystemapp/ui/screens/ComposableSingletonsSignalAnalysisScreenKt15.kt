package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This constant text captures nothing, so recomposing the block gives the same output.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt15: @Composable () -> Unit = {
    Text("冲激位置")
}
