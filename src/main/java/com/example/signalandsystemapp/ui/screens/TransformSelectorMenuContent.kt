/*
 * Builds one dropdown item for each TransformType, in declaration order. Clicking an item passes
 * its type to the callback and then closes the menu by clearing the shared expanded flag.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.signalandsystemapp.signal.TransformType

/**
 * The dropdown's items; called from the menu's ColumnScope content.
 */
internal class TransformSelectorMenuContent(
    private val onTypeSelected: (TransformType) -> Unit,
    private val expanded: MutableState<Boolean>
) {

    @Composable
    fun Content(scope: ColumnScope) {
        TransformType.values().forEach { type ->
            val onClick = remember(onTypeSelected, type) {
                {
                    // The selection is reported first, and only then is the menu closed.
                    onTypeSelected(type)
                    expanded.value = false
                }
            }
            DropdownMenuItem(
                text = { TransformTypeItemText(type).Content() },
                onClick = onClick
            )
        }
    }
}
