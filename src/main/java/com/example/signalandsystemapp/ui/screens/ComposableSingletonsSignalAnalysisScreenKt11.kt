package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The label names radians as the unit, not degrees, and nothing here converts values.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt11: @Composable () -> Unit = {
    Text("相位 (弧度)")
}
