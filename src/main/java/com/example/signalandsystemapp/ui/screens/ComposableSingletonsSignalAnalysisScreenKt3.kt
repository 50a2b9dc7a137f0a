package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This constant label has no receiver, so it fits a lambda that takes only the composer and flags.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt3: @Composable () -> Unit = {
    Text("结束时间")
}
