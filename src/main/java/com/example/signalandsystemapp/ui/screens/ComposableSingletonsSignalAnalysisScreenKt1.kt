package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The explicit white colour and 8 sp size override the theme's content colour and text size.
 */
internal val ComposableSingletonsSignalAnalysisScreenKt1: @Composable RowScope.() -> Unit = {
    Text("VIP", color = Color.White, fontSize = 8.sp)
}
