package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Its RowScope receiver must match the Function3 cast made in lambda_17.
 */
internal val ComposableSingletonsSettingsScreenKt9: @Composable RowScope.() -> Unit = {
    Text("提交")
}
