/*
 * Shows the cutoff caption, which carries its unit in hertz, with default Text styling.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This is the general cutoff label, kept separate from the anti-aliasing cutoff label
 * AntiAliasingCutoffLabel.
 */
@Composable
internal fun CutoffFrequencyLabel() {
    Text(text = "截止频率 (Hz)")
}
