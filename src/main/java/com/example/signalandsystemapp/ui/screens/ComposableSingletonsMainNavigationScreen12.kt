package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The text is a literal, so this label stays fixed whatever the locale.
 */
internal val ComposableSingletonsMainNavigationScreen12: @Composable () -> Unit = {
    Text(
        "基础分析"
    )
}
