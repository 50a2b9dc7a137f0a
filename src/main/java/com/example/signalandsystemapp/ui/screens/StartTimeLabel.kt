/*
 * Renders a single fixed Chinese start-time caption as a Text, with no parameters or state.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "start time" and pairs with the end time label EndTimeLabel.
 */
@Composable
internal fun StartTimeLabel() {
    Text(text = "起始时间")
}
