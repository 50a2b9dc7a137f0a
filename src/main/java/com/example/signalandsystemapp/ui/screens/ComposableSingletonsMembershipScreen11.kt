package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Row content with a fixed literal label that locale does not affect.
 */
internal val ComposableSingletonsMembershipScreen11: @Composable RowScope.() -> Unit = {
    Text(
        "太好了!"
    )
}
