package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The text is a hardcoded literal, so this label does not change with locale.
 */
internal val ComposableSingletonsMainNavigationScreen7: @Composable () -> Unit = {
    Text(
        "分析"
    )
}
