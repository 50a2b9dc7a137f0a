/*
 * Shows a fixed Chinese label saying premium membership is required.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun PremiumRequiredLabel() {
    Text(text = "需要高级会员")
}
