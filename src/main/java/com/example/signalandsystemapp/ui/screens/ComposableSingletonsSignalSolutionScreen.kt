package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect

/**
 * Each lambda is held in a val, so every caller reuses one instance.
 */
object `ComposableSingletons$SignalSolutionScreenKt` {

    /**
     * SideEffect runs after every successful composition of this content, so the solution tab load
     * is requested again on each recomposition, not just once.
     */
    internal val lambda_1: @Composable ColumnScope.() -> Unit = {
        SideEffect(effect = {
            requestMediaTabLoad(MediaTab.SOLUTION)
        })
    }

    internal val lambda_2: @Composable () -> Unit = {
        Text(text = "当前章节暂无解题图片")
    }

    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "下一张")
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "下一张",
        )
    }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = "下一张")
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "下一张",
        )
    }
}
