/*
 * Shows the signal parameter editor inside a lazy list item. It reads nine caller-owned states and
 * passes their current values, with one setter per text field, to BasicSignalParameters. The
 * signal type is passed only as a value, so nothing here changes it.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.signalandsystemapp.signal.AdvancedSignalType

/** List item that shows the basic signal parameters and writes edits back into the screen state. */
class AdvancedSignalParametersItem(
    private val selectedSignalType: MutableState<AdvancedSignalType>,
    private val amplitude: MutableState<String>,
    private val frequency: MutableState<String>,
    private val phase: MutableState<String>,
    private val sigma: MutableState<String>,
    private val omega0: MutableState<String>,
    private val timeConstant: MutableState<String>,

    private val pulseWidth: MutableState<String>,
    private val scaleFactor: MutableState<String>
) {
    /**
     * This is a member extension on LazyItemScope, so it can only be called where that receiver
     * exists, such as inside an item block of a lazy list. The body never uses the receiver.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Reading each value here subscribes this composable to that state, so a write through a
        // setter below recomposes the item with the new text.
        val signalType = selectedSignalType.value
        val amp = amplitude.value
        val freq = frequency.value
        val ph = phase.value
        val sig = sigma.value
        val om = omega0.value
        val tc = timeConstant.value
        val pw = pulseWidth.value
        val sf = scaleFactor.value
        // Each setter is created on first composition and kept by remember with no keys, so every
        // recomposition passes the same lambda. It stores the string exactly as given, without
        // parsing, so empty or non-numeric text reaches the state unchanged.
        val onAmpChange = remember { { value: String -> amplitude.value = value } }
        val onFreqChange = remember { { value: String -> frequency.value = value } }
        val onPhaseChange = remember { { value: String -> phase.value = value } }
        val onSigmaChange = remember { { value: String -> sigma.value = value } }
        val onOmega0Change = remember { { value: String -> omega0.value = value } }
        val onTimeConstantChange = remember { { value: String -> timeConstant.value = value } }
        val onPulseWidthChange = remember { { value: String -> pulseWidth.value = value } }
        val onScaleFactorChange = remember { { value: String -> scaleFactor.value = value } }
        BasicSignalParameters(
            signalType = signalType,
            amplitude = amp,
            frequency = freq,
            phase = ph,
            sigma = sig,
            omega0 = om,
            timeConstant = tc,
            pulseWidth = pw,
            scaleFactor = sf,
            onAmplitudeChange = onAmpChange,
            onFrequencyChange = onFreqChange,
            onPhaseChange = onPhaseChange,
            onSigmaChange = onSigmaChange,
            onOmega0Change = onOmega0Change,
            onTimeConstantChange = onTimeConstantChange,
            onPulseWidthChange = onPulseWidthChange,
            onScaleFactorChange = onScaleFactorChange
        )
    }
}
