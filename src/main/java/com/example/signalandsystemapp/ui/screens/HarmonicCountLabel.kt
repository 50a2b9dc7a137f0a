/*
 * Emits one constant Text with default styling, and takes no parameters or state.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "harmonic count", worded differently from NumberOfHarmonicsLabel.
 */
@Composable
internal fun HarmonicCountLabel() {
    Text(text = "谐波数")
}
