/*
 * Emits one constant caption, and any layout or styling comes from the caller.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This label reads "damping ratio" and is shown as plain, unstyled text.
 */
@Composable
internal fun DampingRatioLabel() {
    Text(text = "阻尼比")
}
