package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "number of harmonics", worded differently from HarmonicCountLabel.
 */
@Composable
internal fun NumberOfHarmonicsLabel() {
    Text(text = "谐波数量")
}
