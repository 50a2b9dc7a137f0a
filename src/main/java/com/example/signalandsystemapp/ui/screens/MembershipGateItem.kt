package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import com.example.signalandsystemapp.model.MembershipFeature
import com.example.signalandsystemapp.ui.components.MembershipGate

internal class MembershipGateItem(
    private val onNavigateToMembership: (() -> Unit)?,
    private val sigmaDelegate: MutableState<String>,
    private val omega0Delegate: MutableState<String>,
    private val harmonicsDelegate: MutableState<String>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the composer is skipping and the changed flags match, the previous gate output is
        // reused.
        if (changed and 0x51 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // A null navigation action makes the gate's callback do nothing instead of failing. The
        // content keeps a constant key, so the gated parameters keep their identity across
        // recompositions while the same delegates stay shared.
        MembershipGate(
            feature = MembershipFeature.ADVANCED_VISUALIZATION,
            onNavigateToMembership = { onNavigateToMembership?.invoke() },
            content = composableLambda(
                composer = composer,
                key = -200827281,
                tracked = true,
                block = MembershipGateContent(
                    sigmaDelegate = sigmaDelegate,
                    omega0Delegate = omega0Delegate,
                    harmonicsDelegate = harmonicsDelegate,
                ),
            ),
            composer = composer,
            changed = 0x186,
        )
    }
}
