/*
 * Draws the screen title from a string resource in the primary colour, 24sp and bold, followed by
 * a 14sp subtitle in the muted colour. AdvancedSignalAnalysisScreen places it as the first lazy
 * item. Both texts read the current theme, so they follow the app's colour scheme.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.signalandsystemapp.R

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.AdvancedAnalysisHeader() {
    Text(
        text = stringResource(
            R.string.complete_signal_system_analysis_tool
        ),
        color = MaterialTheme.colorScheme.primary,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    )
    // This subtitle is a literal, not a string resource, so it shows the same text in every
    // locale.
    Text(
        text = "基于完整教材概念的高级分析工具",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp
    )
}
