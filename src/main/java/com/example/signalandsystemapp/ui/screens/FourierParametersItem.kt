/*
 * Binds two caller-owned text states to FourierParameters. It passes their current values down and
 * returns edits through two setters.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** List item that shows the Fourier parameters and writes edits back into the screen state. */
class FourierParametersItem(
    private val harmonics: MutableState<String>,
    private val bandwidth: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        val harm = harmonics.value
        val bandw = bandwidth.value
        // The setters are remembered without keys, so each keeps one instance across
        // recompositions. Each stores the raw string with no validation.
        val onHarmonicsChange = remember { { value: String -> harmonics.value = value } }
        val onBandwidthChange = remember { { value: String -> bandwidth.value = value } }
        FourierParameters(
            harmonics = harm,
            bandwidth = bandw,
            onHarmonicsChange = onHarmonicsChange,
            onBandwidthChange = onBandwidthChange
        )
    }
}
