/*
 * Renders the fixed sampling-rate caption, with its Hz unit, as one Text composable holding no
 * state.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This text is identical to SamplingRateLabel, so editing one leaves the other unchanged.
 */
@Composable
internal fun TimeAxisSamplingRateLabel() {
    Text(text = "采样率 (Hz)")
}
