/*
 * Lazy-list item that wraps the filter design form in a MembershipGate for the FILTER_DESIGN
 * feature. The three text states come from the caller and are only passed through, so their values
 * are held outside this item.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.example.signalandsystemapp.model.MembershipFeature
import com.example.signalandsystemapp.ui.components.MembershipGate

internal class FilterDesignItem(
    private val onNavigateToMembership: (() -> Unit)?,
    private val cutoffText: MutableState<String>,
    private val filterOrderText: MutableState<String>,
    private val dampingText: MutableState<String>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // If onNavigateToMembership is null, the safe call makes a navigation request do nothing.
        MembershipGate(
            feature = MembershipFeature.FILTER_DESIGN,
            onNavigateToMembership = { onNavigateToMembership?.invoke() }
        ) {
            FilterDesignContent(
                cutoffText = cutoffText,
                filterOrderText = filterOrderText,
                dampingText = dampingText
            )()
        }
    }
}
