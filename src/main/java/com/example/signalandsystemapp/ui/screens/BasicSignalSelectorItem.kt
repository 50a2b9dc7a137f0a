/*
 * Draws a signal-type selector bound to one shared state: the current value is passed in and each
 * choice is written back into that state, so anything else reading it sees the change.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.signalandsystemapp.signal.AdvancedSignalType

class BasicSignalSelectorItem(
    private val selectedSignalType: MutableState<AdvancedSignalType>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BasicSignalSelector(
            selectedSignalType = selectedSignalType.value,
            onSignalTypeSelected = { selectedSignalType.value = it }
        )
    }
}
