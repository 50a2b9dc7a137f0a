package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Reuses the Analytics icon with a null description, so it is decorative only.
 */
internal val ComposableSingletonsMainNavigationScreen6: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Analytics, null
    )
}
