package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

// Data classes
data class QuickAction(
    val title: String,
    val icon: ImageVector,
    val onClick: () -> Unit
)
