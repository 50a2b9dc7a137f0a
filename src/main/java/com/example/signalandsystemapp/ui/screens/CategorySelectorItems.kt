/*
 * Fills the category dropdown with one item per SignalCategory constant; clicking an item reports
 * that category and then collapses the menu.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class CategorySelectorItems(
    private val onCategorySelected: (SignalCategory) -> Unit,
    private val expandedDelegate: MutableState<Boolean>,
) {
    @Composable
    fun Content(columnScope: ColumnScope) {
        // The number of constants is fixed, so each remember keeps its slot, and a click lambda is
        // rebuilt only when the callback or category changes.
        SignalCategory.values().forEach { category ->
            val onClick = remember(onCategorySelected, category) {
                { onCategorySelected(category); expandedDelegate.value = false }
            }
            val textObject = CategoryItemText(category)
            DropdownMenuItem(text = { textObject.Content() }, onClick = onClick)
        }
    }
}
