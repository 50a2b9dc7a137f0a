/*
 * Shows an up arrow while the shared expanded flag is true and a down arrow otherwise, so the icon
 * flips whenever the flag changes.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class BasicSignalSelectorIcon(
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // A null content description marks the icon as decorative for accessibility services.
        Icon(
            imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null
        )
    }
}
