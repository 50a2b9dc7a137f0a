package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Science
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Decorative icon, because a null description means screen readers skip it.
 */
internal val ComposableSingletonsMainNavigationScreen2: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Science, null
    )
}
