/*
 * Shows a fixed Chinese label meaning phase, with its unit in radians.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun PhaseLabel() {
    Text(text = "相位 (弧度)")
}
