package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAdvancedSignalAnalysisScreenKt23 {
    /**
     * The RowScope receiver means this can only be emitted as row content, such as a button.
     */
    @Composable
    public fun RowScope.invoke() {
        Text(text = "取消")
    }
}
