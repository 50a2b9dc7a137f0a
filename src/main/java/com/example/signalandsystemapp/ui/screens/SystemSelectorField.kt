/*
 * Builds the system type selector from a read-only outlined field and an exposed dropdown menu
 * inside the caller's ExposedDropdownMenuBoxScope. The field, its arrow icon and the menu items
 * share one expanded flag. The menu shows while the flag is true, and dismissing or choosing an
 * item sets it to false.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.signalandsystemapp.signal.SystemType

internal class SystemSelectorField(
    private val selectedType: SystemType,
    private val expandedDelegate: MutableState<Boolean>,
    private val onTypeSelected: (SystemType) -> Unit,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(scope: ExposedDropdownMenuBoxScope) {
        val expanded by expandedDelegate
        // Input is ignored, so the text changes only when the parent passes a new selectedType.
        // menuAnchor ties the menu's position to this field.
        OutlinedTextField(
            value = getSystemTypeName(selectedType),
            onValueChange = {},
            readOnly = true,
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            trailingIcon = { SystemSelectorArrowIcon(expandedDelegate).Content() },
        )
        // The remembered dismiss lambda stays the same instance across recompositions, and it only
        // clears the flag, leaving the selected type unchanged.
        scope.ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = remember {
                { expandedDelegate.value = false }
            },
        ) {
            SystemSelectorItems(
                onTypeSelected = onTypeSelected,
                expandedDelegate = expandedDelegate,
            ).Content(columnScope = this)
        }
    }
}
