/*
 * Draws the transform selector's trailing arrow from a shared expanded flag, and the icon carries
 * no content description.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class TransformSelectorArrowIcon(private val expandedDelegate: MutableState<Boolean>) {

    /** 绘制下拉箭头图标，展开时向上、收起时向下。 */
    @Composable
    fun Content() {
        // Reading the state through the delegate subscribes this icon to the flag, so the arrow
        // recomposes whenever the flag changes.
        val expanded by expandedDelegate
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
        )
    }
}
