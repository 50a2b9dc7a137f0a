/*
 * Binds three caller-owned string states to the stateless FilterDesignParameters form. The current
 * texts go down to the form, and each edit is written straight back to its state, which recomposes
 * the form.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class FilterDesignContent(
    private val cutoffText: MutableState<String>,
    private val filterOrderText: MutableState<String>,
    private val dampingText: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        FilterDesignParameters(
            cutoffText = cutoffText.value,
            filterOrderText = filterOrderText.value,
            dampingText = dampingText.value,
            onCutoffChange = { cutoffText.value = it },
            onFilterOrderChange = { filterOrderText.value = it },
            onDampingChange = { dampingText.value = it }
        )
    }
}
