package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt25 {
    /**
     * This label reads "premium membership required" and is shown as plain, unstyled text.
     */
    @Composable
    public fun invoke() {
        Text(text = "需要高级会员")
    }
}
