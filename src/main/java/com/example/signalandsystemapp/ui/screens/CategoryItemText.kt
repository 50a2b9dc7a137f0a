/*
 * Draws a SignalCategory's display name as Text; CategorySelectorItems uses it as each dropdown
 * item's label.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 单个分类项的显示文本 */
internal class CategoryItemText(private val category: SignalCategory) {

    /** 绘制该分类的名称文本。 */
    @Composable
    fun Content() {
        Text(getCategoryName(category))
    }
}
