package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This text is identical to TimeAxisSamplingRateLabel, so both must be edited to stay in step.
 */
@Composable
internal fun SamplingRateLabel() {
    Text(text = "采样率 (Hz)")
}
