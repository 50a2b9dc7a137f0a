/*
 * Describes a usage record by id, Long timestamp and action-type string, with no click handler.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

data class RecentUsageItem(
    val id: String,
    val title: String,
    val description: String,
    val timestamp: Long,
    val actionType: String,
    val icon: ImageVector,
)
