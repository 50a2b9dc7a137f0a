/*
 * Renders the fixed upgrade-now caption as a Text. Being a RowScope extension, it can be called
 * only inside a row scope.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver fits a button's content slot, which is laid out as a row.
 */
@Composable
internal fun RowScope.UpgradeNowLabel() {
    Text(text = "立即升级")
}
