/*
 * Checks SignalAnalysisScreen against the signal library behind it. For two signal types, the
 * screen's property list must equal EducationalConceptsImplementation.classifySignal of the
 * expected samples, and a point read off the plot must fit those samples. assertShows rebuilds the
 * screen's 500-point time axis and computes the expected signal with AdvancedSignalGenerator. It
 * then compares both the listed properties and a hover reading from hoverChart. A second test
 * checks that unparsable input shows the error text and removes a plot drawn earlier.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.R
import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import com.example.signalandsystemapp.signal.EducationalConceptsImplementation
import com.example.signalandsystemapp.ui.components.hoverChart
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI

@RunWith(RobolectricTestRunner::class)
class SignalAnalysisScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Requires both the label and an editable node, so the same words appearing as plain text
     * elsewhere are not matched.
     */
    private fun field(label: String) = composeRule.onNode(hasText(label) and hasSetTextAction())

    private fun generate() = composeRule.onNodeWithText(context.getString(R.string.generate_signal)).performScrollTo().performClick()

    /** The screen samples 500 points from start to end; its plot and properties must be those of [expected]. */
    private fun assertShows(start: Double, end: Double, expected: (List<Double>) -> List<Double>) {
        // The points run from start to end inclusive; for 0 to 0.2 the step is 0.2/499, about
        // 0.0004 s.
        val timeAxis = (0 until 500).map { start + it * (end - start) / 499 }
        val signal = expected(timeAxis)
        // Each property appears as a "key:" label followed by its value; the label is scrolled
        // into view before the value is looked up.
        EducationalConceptsImplementation.classifySignal(signal).forEach { (key, value) ->
            composeRule.onNodeWithText("$key:").performScrollTo()
            composeRule.onNodeWithText(value).assertExists()
        }
        composeRule.onNodeWithText(context.getString(R.string.time_domain_analysis)).performScrollTo()
        // A quarter down the plot area reads three quarters of the way from the minimum to the maximum.
        val (time, value) = composeRule.hoverChart(
            context.getString(R.string.time_seconds), context.getString(R.string.amplitude), 0.5f, 0.25f
        )
        // The hover sits at half the plot width, so the time must be the midpoint within 3% of the
        // span: 0.1 ± 0.006 s for 0 to 0.2.
        assertEquals((start + end) / 2, time, 0.03 * (end - start))
        assertEquals(signal.min() + 0.75 * (signal.max() - signal.min()), value, 0.01)
    }

    @Test
    fun twoSignalTypesPlotTheGeneratorsValuesAndProperties() {
        composeRule.setContent { SignalAnalysisScreen() }
        // The default sine wave, shifted by π/2, is A·cos(2πft): the real part of the complex exponential.
        // Over 0.2 s its range differs from the unshifted sine's.
        field(context.getString(R.string.amplitude_v)).performTextReplacement("2")
        field("相位 (弧度)").performTextReplacement((PI / 2).toString())
        field("结束时间").performTextReplacement("0.2")
        generate()
        assertShows(0.0, 0.2) { AdvancedSignalGenerator.generateComplexExponential(it, 2.0, 0.0, 2 * PI).first }

        // Opens the signal type menu through its current entry, then picks the step function.
        composeRule.onNodeWithText(context.getString(R.string.sine_wave)).performScrollTo().performClick()
        composeRule.onNodeWithText(context.getString(R.string.step_function)).performClick()
        field("结束时间").performTextReplacement("3")
        // The amplitude field still holds the 2 entered above, so the expected step also uses 2.0.
        field("阶跃时间").performTextReplacement("0.7")
        generate()
        assertShows(0.0, 3.0) { AdvancedSignalGenerator.generateUnitStep(it, 2.0, 0.7) }
    }

    @Test
    fun invalidInputShowsTheMessageAndPlotsNothing() {
        composeRule.setContent { SignalAnalysisScreen() }
        generate()
        // The default field values give a valid signal, so a plot appears first.
        composeRule.onNodeWithText(context.getString(R.string.time_domain_analysis)).assertExists()

        field("频率 (Hz)").performTextReplacement("abc")
        generate()
        composeRule.onNodeWithText(context.getString(R.string.invalid_input), substring = true).assertExists()
        // The earlier plot is removed, not left showing beside the message.
        composeRule.onNodeWithText(context.getString(R.string.time_domain_analysis)).assertDoesNotExist()
    }
}
