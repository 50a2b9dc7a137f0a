package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A null description keeps this icon silent for accessibility services.
 */
internal val ComposableSingletonsMainNavigationScreen4: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Analytics, null
    )
}
