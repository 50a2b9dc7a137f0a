package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * It is declared with a RowScope receiver to match the Function3 cast in lambda_16.
 */
internal val ComposableSingletonsSettingsScreenKt8: @Composable RowScope.() -> Unit = {
    Text("取消")
}
