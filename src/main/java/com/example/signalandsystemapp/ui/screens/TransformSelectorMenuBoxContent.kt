/*
 * Draws a read-only text field showing the selected transform's name as the anchor of an exposed
 * dropdown, with the menu of transform types beneath it. A single MutableState flag controls
 * whether the menu is open. The same flag is passed to the arrow icon and to the item list, and
 * the item list sets it false after a selection.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.signalandsystemapp.signal.TransformType

/**
 * Draws the content of an ExposedDropdownMenuBox. The opt-in is needed because that
 * Material3 API is experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TransformSelectorMenuBoxContent(
    private val selectedType: TransformType,
    private val expanded: MutableState<Boolean>,
    private val onTypeSelected: (TransformType) -> Unit
) {

    @Composable
    fun Content(scope: ExposedDropdownMenuBoxScope) {
        val selectedTypeName = getTransformTypeName(selectedType)
        with(scope) {
            // onValueChange does nothing because the field is read-only, and menuAnchor marks the
            // field as the place the menu opens from.
            OutlinedTextField(
                value = selectedTypeName,
                onValueChange = {},
                readOnly = true,
                trailingIcon = { TransformSelectorArrowIcon(expanded).Content() },
                modifier = Modifier.fillMaxWidth().menuAnchor()
            )
            ExposedDropdownMenu(
                expanded = expanded.value,
                onDismissRequest = remember {
                    { expanded.value = false }
                },
            ) {
                // Here this is the menu's ColumnScope, which the item list takes as its scope.
                TransformSelectorMenuContent(onTypeSelected, expanded).Content(scope = this)
            }
        }
    }
}
