/*
 * Shows the category selector as a lazy list item, bound both ways to a shared MutableState that
 * holds the selected category.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class CategoryItem(
    private val selectedCategoryDelegate: MutableState<SignalCategory>,
) {
    @Composable
    fun Content(scope: LazyItemScope) {
        // Reading through the delegate during composition subscribes this item to the state, so it
        // recomposes whenever the selection changes.
        val selectedCategory by selectedCategoryDelegate
        CategorySelector(
            selectedCategory = selectedCategory,
            onCategorySelected = { selectedCategoryDelegate.value = it },
        )
    }
}
