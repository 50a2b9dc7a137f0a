package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The block is a fixed label with no receiver and holds no parameters or state.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt16: @Composable () -> Unit = {
    Text("脉冲宽度")
}
