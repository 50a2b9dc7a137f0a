/*
 * Emits one constant Text with default styling and takes no parameters.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "end time" and pairs with the start time label StartTimeLabel.
 */
@Composable
internal fun EndTimeLabel() {
    Text(text = "结束时间")
}
