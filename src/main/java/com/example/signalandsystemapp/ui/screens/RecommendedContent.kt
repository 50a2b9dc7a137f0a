/*
 * Holds one recommendation card's display data, concept id, optional new flag and click callback.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class RecommendedContent(
    val title: String,
    val description: String,
    val icon: ImageVector,
    val conceptId: String,
    val isNew: Boolean = false,
    val onClick: () -> Unit
)
