/*
 * Lazy-list item that binds the sampling form to two caller-owned string states, passing their
 * values down and writing each edit back unchanged.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SamplingParametersItem(
    private val samplingRateText: MutableState<String>,
    private val cutoffText: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SamplingParameters(
            samplingRateText = samplingRateText.value,
            cutoffText = cutoffText.value,
            onSamplingRateChange = { samplingRateText.value = it },
            onCutoffChange = { cutoffText.value = it },
        )
    }
}
