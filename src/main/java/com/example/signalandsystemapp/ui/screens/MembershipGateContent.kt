/*
 * Renders the advanced-topics parameter inputs and binds sigma, omega0 and harmonics both ways to
 * three shared MutableState<String> holders, each change callback storing its new string unchanged
 * in the matching holder.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue

internal class MembershipGateContent(
    private val sigmaDelegate: MutableState<String>,
    private val omega0Delegate: MutableState<String>,
    private val harmonicsDelegate: MutableState<String>,
) {
    @Composable
    fun Content() {
        // Values stay strings, and nothing here parses or validates them, so non-numeric text is
        // stored exactly as typed.
        val sigma by sigmaDelegate
        val omega0 by omega0Delegate
        val harmonics by harmonicsDelegate
        AdvancedTopicsParameters(
            sigma = sigma,
            omega0 = omega0,
            harmonics = harmonics,
            onSigmaChange = { sigmaDelegate.value = it },
            onOmega0Change = { omega0Delegate.value = it },
            onHarmonicsChange = { harmonicsDelegate.value = it },
        )
    }
}
