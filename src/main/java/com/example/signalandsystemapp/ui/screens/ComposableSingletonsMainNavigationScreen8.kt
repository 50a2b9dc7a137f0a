package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Settings icon with no description, so screen readers ignore it.
 */
internal val ComposableSingletonsMainNavigationScreen8: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Settings, null
    )
}
