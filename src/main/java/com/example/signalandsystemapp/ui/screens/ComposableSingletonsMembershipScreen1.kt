package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * This icon has a description, so screen readers announce it. The tint follows the theme.
 */
internal val ComposableSingletonsMembershipScreen1: @Composable () -> Unit = {
    Icon(
        Icons.Default.Settings,
        "设置",
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
