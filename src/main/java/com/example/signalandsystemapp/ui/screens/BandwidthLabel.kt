/*
 * Shows a fixed Chinese text label meaning bandwidth, with no parameters.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun BandwidthLabel() {
    Text(text = "带宽")
}
