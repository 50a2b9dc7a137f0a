package com.example.signalandsystemapp.ui.screens

import androidx.compose.runtime.Composer
import com.example.signalandsystemapp.signal.AdvancedSignalType

/**
 * Holds every argument of one advanced-signal input call so the scope can re-run it with the same
 * values. Text k pairs with onChange k by position, so reordering either list mismatches fields
 * and callbacks.
 */
internal class AdvancedSignalTypeInputsLambda(
    private val type: AdvancedSignalType,
    private val text0: String,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val text6: String,
    private val text7: String,
    private val onChange0: (String) -> Unit,
    private val onChange1: (String) -> Unit,
    private val onChange2: (String) -> Unit,
    private val onChange3: (String) -> Unit,
    private val onChange4: (String) -> Unit,
    private val onChange5: (String) -> Unit,
    private val onChange6: (String) -> Unit,
    private val onChange7: (String) -> Unit,
    private val number1: Int,
    private val number2: Int,
) :
    (Composer, Int) -> Unit {
    // Re-runs the advanced signal input composable with the captured arguments
    override fun invoke(composer: Composer, changed: Int): Unit = restartAdvancedSignalTypeInputs(
        type,
        text0,
        text1,
        text2,
        text3,
        text4,
        text5,
        text6,
        text7,
        onChange0,
        onChange1,
        onChange2,
        onChange3,
        onChange4,
        onChange5,
        onChange6,
        onChange7,
        number1,
        number2,
        composer,
        changed,
    )
}
