/*
 * Draws a SystemType's display name from getSystemTypeName as Text, used as the label of each
 * system dropdown item.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.signalandsystemapp.signal.SystemType

internal class SystemTypeItemText(private val type: SystemType) {

    /** 绘制该类型的名称文本。 */
    @Composable
    fun Content() {
        Text(getSystemTypeName(type))
    }
}
