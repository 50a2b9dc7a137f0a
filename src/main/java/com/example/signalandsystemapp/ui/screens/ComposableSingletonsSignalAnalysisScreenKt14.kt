package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The block is a fixed label with no receiver and reads no state.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt14: @Composable () -> Unit = {
    Text("阶跃时间")
}
