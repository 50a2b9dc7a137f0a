/*
 * Shows the selected signal type's name in a read-only outlined field that anchors an exposed
 * dropdown menu. The field, its arrow icon and the menu all share one expanded flag, so opening,
 * dismissing or picking an item updates the whole selector.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.example.signalandsystemapp.signal.AdvancedSignalType

internal class BasicSignalSelectorField(
    private val selectedType: AdvancedSignalType,
    private val expanded: MutableState<Boolean>,
    private val onTypeSelected: (AdvancedSignalType) -> Unit
) {
    /**
     * This is an extension on ExposedDropdownMenuBoxScope because menuAnchor and
     * ExposedDropdownMenu come from that receiver; menuAnchor ties the menu's position to this
     * field.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun ExposedDropdownMenuBoxScope.invoke() {
        // Read-only: the value changes only through the dropdown menu.
        OutlinedTextField(
            value = getAdvancedSignalTypeName(selectedType),
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .menuAnchor(),
            readOnly = true,
            trailingIcon = { BasicSignalSelectorIcon(expanded)() }
        )

        ExposedDropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // with supplies the menu object as dispatch receiver, so its ColumnScope extension
            // invoke runs inside the dropdown's column.
            with(BasicSignalSelectorMenu(onTypeSelected, expanded)) { invoke() }
        }
    }
}
