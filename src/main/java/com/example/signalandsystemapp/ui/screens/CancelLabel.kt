/*
 * Emits the single cancel caption as a Text with default styling and no parameters.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver means this can only be emitted as row content, such as a button.
 */
@Composable
internal fun RowScope.CancelLabel() {
    Text(text = "取消")
}
