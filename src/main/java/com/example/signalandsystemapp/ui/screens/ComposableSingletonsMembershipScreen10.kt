package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means this can only be used as row content. A 20 dp icon sits 8 dp before
 * the text, and the literal text ignores locale.
 */
internal val ComposableSingletonsMembershipScreen10: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.Default.Refresh, null, modifier = Modifier.Companion.size(
            20.dp
        )
    )
    Spacer(Modifier.Companion.width(8.dp))
    Text(
        "重新生成二维码",
        style = MaterialTheme.typography.labelLarge
    )
}
