package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This is the anti-aliasing cutoff label, kept separate from the general cutoff label
 * CutoffFrequencyLabel.
 */
@Composable
internal fun AntiAliasingCutoffLabel() {
    Text(text = "抗混叠截止频率 (Hz)")
}
