/*
 * Binds one caller-owned system-type state to SystemSelector. It shows the current type and writes
 * back whichever type the user picks.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.signalandsystemapp.signal.SystemType

/** List item that shows the system selector bound to the selected system type. */
class SystemSelectorItem(
    private val selectedSystemType: MutableState<SystemType>
) {
    @Composable
    fun LazyItemScope.Content() {
        val systemType = selectedSystemType.value
        // This is remembered once, so the selector receives the same callback on every
        // recomposition. It overwrites the state with the chosen type.
        val onSystemTypeSelected = remember { { type: SystemType -> selectedSystemType.value = type } }
        SystemSelector(
            selectedSystemType = systemType,
            onSystemTypeSelected = onSystemTypeSelected
        )
    }
}
