/*
 * Fills the system type dropdown with one item per SystemType constant; clicking an item reports
 * that type and then collapses the menu.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.signalandsystemapp.signal.SystemType

internal class SystemSelectorItems(
    private val onTypeSelected: (SystemType) -> Unit,
    private val expandedDelegate: MutableState<Boolean>,
) {
    @Composable
    fun Content(columnScope: ColumnScope) {
        // The number of constants is fixed, so each remember keeps its slot, and a click lambda is
        // rebuilt only when the callback or type changes.
        SystemType.values().forEach { type ->
            val onClick = remember(onTypeSelected, type) {
                { onTypeSelected(type); expandedDelegate.value = false }
            }
            val textObject = SystemTypeItemText(type)
            DropdownMenuItem(text = { textObject.Content() }, onClick = onClick)
        }
    }
}
