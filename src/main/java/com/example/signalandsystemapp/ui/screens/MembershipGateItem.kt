/*
 * Shows the advanced-topics parameters as a lazy list item, wrapped in a membership gate for the
 * advanced visualization feature. The gate gets the navigation action and a content lambda, and
 * that lambda builds a MembershipGateContent from the three parameter states this item was given
 * and renders it.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.signalandsystemapp.model.MembershipFeature
import com.example.signalandsystemapp.ui.components.MembershipGate

internal class MembershipGateItem(
    private val onNavigateToMembership: (() -> Unit)?,
    private val sigmaDelegate: MutableState<String>,
    private val omega0Delegate: MutableState<String>,
    private val harmonicsDelegate: MutableState<String>,
) {
    /**
     * A new MembershipGateContent is built each time the content lambda composes, which costs
     * little because it only holds references to the passed-in delegates.
     */
    @Composable
    fun Content(scope: LazyItemScope) {
        // A null navigation action makes the gate's callback do nothing instead of failing. The
        // same delegates stay shared with the gated parameters.
        MembershipGate(
            feature = MembershipFeature.ADVANCED_VISUALIZATION,
            onNavigateToMembership = { onNavigateToMembership?.invoke() },
            content = {
                MembershipGateContent(
                    sigmaDelegate = sigmaDelegate,
                    omega0Delegate = omega0Delegate,
                    harmonicsDelegate = harmonicsDelegate,
                ).Content()
            },
        )
    }
}
