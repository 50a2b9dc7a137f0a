/*
 * Lazy-list item that binds the transform selector to a caller-owned TransformType state, so each
 * choice updates that state and recomposes the selector.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.signalandsystemapp.signal.TransformType

internal class TransformTypeItem(
    private val transformType: MutableState<TransformType>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TransformSelector(
            selected = transformType.value,
            onSelectedChange = { transformType.value = it },
        )
    }
}
