/*
 * Holds one recent row: three display strings, an icon and a click callback.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class RecentItem(
    val title: String,
    val subtitle: String,
    val time: String,
    val icon: ImageVector,
    val onClick: () -> Unit
)
