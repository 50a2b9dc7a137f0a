/*
 * Wraps one TransformType so that its name, taken from getTransformTypeName, can be drawn later
 * through Content.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.example.signalandsystemapp.signal.TransformType

internal class TransformTypeItemText(private val type: TransformType) {

    /** 绘制该枚举值的名称，作为下拉菜单项的文本。 */
    @Composable
    fun Content() {
        Text(getTransformTypeName(type))
    }
}
