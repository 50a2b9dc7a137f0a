/*
 * Labels one dropdown entry with the same name function the selector field uses.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.example.signalandsystemapp.signal.AdvancedSignalType

internal class BasicSignalSelectorItemText(
    private val type: AdvancedSignalType
) {
    @Composable
    operator fun invoke() {
        Text(getAdvancedSignalTypeName(type))
    }
}
