package com.example.signalandsystemapp.ui.screens

import androidx.compose.runtime.Composer
import com.example.signalandsystemapp.signal.SystemType

/**
 * Captures one system-input call for re-running. The five text and onChange pairs are forwarded by
 * position, so text k must stay matched with onChange k.
 */
internal class SystemTypeInputsLambda(
    private val type: SystemType,
    private val text0: String,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val onChange0: (String) -> Unit,
    private val onChange1: (String) -> Unit,
    private val onChange2: (String) -> Unit,
    private val onChange3: (String) -> Unit,
    private val onChange4: (String) -> Unit,
    private val number1: Int,
    private val number2: Int,
) :
    (Composer, Int) -> Unit {
    // Re-runs the system input composable with the captured arguments
    override fun invoke(composer: Composer, changed: Int): Unit = restartSystemTypeInputs(
        type,
        text0,
        text1,
        text2,
        text3,
        text4,
        onChange0,
        onChange1,
        onChange2,
        onChange3,
        onChange4,
        number1,
        number2,
        composer,
        changed,
    )
}
