package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt20 {
    /**
     * This label reads "damping ratio" and is shown as plain, unstyled text.
     */
    @Composable
    public fun invoke() {
        Text(text = "阻尼比")
    }
}
