package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This constant label has no receiver and captures nothing, so sharing one instance is harmless.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt2: @Composable () -> Unit = {
    Text("起始时间")
}
