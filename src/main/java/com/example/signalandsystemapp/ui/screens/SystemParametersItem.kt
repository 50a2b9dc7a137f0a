/*
 * Shows the system parameter editor in a lazy list item. It reads the system type and five text
 * states, then hands their values and one setter per text field to SystemParameters. Edits flow
 * back into the caller's states and recompose the item. The system type is only read here.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.signalandsystemapp.signal.SystemType

/** List item that shows the system parameters and writes edits back into the screen state. */
class SystemParametersItem(
    private val selectedSystemType: MutableState<SystemType>,
    private val timeConstant: MutableState<String>,
    private val dampingRatio: MutableState<String>,
    private val naturalFreq: MutableState<String>,
    private val cutoffFreq: MutableState<String>,
    private val filterOrder: MutableState<String>
) {
    /**
     * This can only be called with a LazyItemScope receiver, for example from an item block, even
     * though the body does not use it.
     */
    @Composable
    fun LazyItemScope.Content() {
        // These reads register the item as a reader of each state. Without them, a change in the
        // type or the text would not update this item.
        val systemType = selectedSystemType.value
        val tc = timeConstant.value
        val dr = dampingRatio.value
        val nf = naturalFreq.value
        val cf = cutoffFreq.value
        val fo = filterOrder.value
        // Each remembered setter writes into this instance's state with no keys, so the lambda
        // created on first composition is reused. Any string, including an empty one, is stored
        // verbatim.
        val onTimeConstantChange = remember { { value: String -> timeConstant.value = value } }
        val onDampingRatioChange = remember { { value: String -> dampingRatio.value = value } }
        val onNaturalFreqChange = remember { { value: String -> naturalFreq.value = value } }
        val onCutoffFreqChange = remember { { value: String -> cutoffFreq.value = value } }
        val onFilterOrderChange = remember { { value: String -> filterOrder.value = value } }
        SystemParameters(
            systemType = systemType,
            timeConstant = tc,
            dampingRatio = dr,
            naturalFreq = nf,
            cutoffFreq = cf,
            filterOrder = fo,
            onTimeConstantChange = onTimeConstantChange,
            onDampingRatioChange = onDampingRatioChange,
            onNaturalFreqChange = onNaturalFreqChange,
            onCutoffFreqChange = onCutoffFreqChange,
            onFilterOrderChange = onFilterOrderChange
        )
    }
}
