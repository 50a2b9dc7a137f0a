/*
 * Emits a single constant caption, with no parameters and no state.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "filter order" and is shown as plain, unstyled text.
 */
@Composable
internal fun FilterOrderLabel() {
    Text(text = "滤波器阶数")
}
