package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt12 {
    /**
     * The RowScope receiver fits a button's content slot, which is laid out as a row.
     */
    @Composable
    public fun RowScope.invoke() {
        Text(text = "立即升级")
    }
}
