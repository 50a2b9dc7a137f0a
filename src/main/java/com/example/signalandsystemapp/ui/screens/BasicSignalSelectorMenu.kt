/*
 * Builds one dropdown item per AdvancedSignalType constant. A click reports that type through
 * onTypeSelected, then clears the shared expanded flag, which closes the menu.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.signalandsystemapp.signal.AdvancedSignalType

internal class BasicSignalSelectorMenu(
    private val onTypeSelected: (AdvancedSignalType) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Items follow enum declaration order, so reordering the constants reorders the menu.
        AdvancedSignalType.values().forEach { type ->
            DropdownMenuItem(
                text = { BasicSignalSelectorItemText(type)() },
                onClick = {
                    onTypeSelected(type)
                    expanded.value = false
                }
            )
        }
    }
}
