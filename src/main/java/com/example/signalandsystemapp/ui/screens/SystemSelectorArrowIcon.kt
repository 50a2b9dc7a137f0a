/*
 * Draws the system type selector's trailing arrow, pointing up while the shared expanded flag is
 * true and down otherwise, with no content description.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class SystemSelectorArrowIcon(private val expandedDelegate: MutableState<Boolean>) {
    @Composable
    fun Content() {
        // Reading the state through the delegate subscribes this icon to it, so toggling the flag
        // recomposes the arrow.
        val expanded by expandedDelegate
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
        )
    }
}
