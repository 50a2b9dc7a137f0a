package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.signalandsystemapp.signal.TransformType

/**
 * Acts as the ColumnScope content lambda for the dropdown, so it can be passed directly as a
 * menu's content.
 */
private class TransformSelectorMenuContent(
    private val onTypeSelected: (TransformType) -> Unit,
    private val expanded: MutableState<Boolean>
) : (@Composable ColumnScope.() -> Unit) {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // Adds one menu item per TransformType, in declaration order.
        TransformType.values().forEach { type ->
            val onClick = remember(onTypeSelected, type) {
                {
                    // Reports the choice first, then closes the shared menu state.
                    onTypeSelected(type)
                    expanded.value = false
                }
            }
            DropdownMenuItem(
                text = { Text(type.getTransformTypeName()) },
                onClick = onClick
            )
        }
    }
}
