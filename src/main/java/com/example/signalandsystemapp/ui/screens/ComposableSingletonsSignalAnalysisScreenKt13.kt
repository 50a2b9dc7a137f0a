package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The block shows constant text and takes no parameters beyond the composer.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt13: @Composable () -> Unit = {
    Text("时间常数")
}
