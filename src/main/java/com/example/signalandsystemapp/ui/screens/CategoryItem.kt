package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class CategoryItem(
    private val selectedCategoryDelegate: MutableState<SignalCategory>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the composer is skipping and the changed flags match, the previous output is kept.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Reading here subscribes this item to the selection.
        val selectedCategory by selectedCategoryDelegate
        CategorySelector(
            selectedCategory = selectedCategory,
            onCategorySelected = { selectedCategoryDelegate.value = it },
            composer = composer,
            changed = 0x30,
        )
    }
}
