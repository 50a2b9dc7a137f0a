/*
 * Walks AdvancedSignalAnalysisScreen through its category and system selectors, then edits the
 * damping ratio and checks the properties shown. The expected text is recomputed with
 * AdvancedSignalGenerator on the axis the screen uses by default. The test therefore depends on
 * that axis, on ωn = 1, and on the minimum being shown to four decimals.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.example.signalandsystemapp.signal.AdvancedSignalGenerator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvancedSignalAnalysisScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * Assumes exactly one scrollable node on screen; onNode fails if there are none or several.
     */
    private fun scrollTo(text: String) =
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    @Test
    fun choosingCategoryAndSystemThenEditingDampingUpdatesChartAndProperties() {
        composeRule.setContent { AdvancedSignalAnalysisScreen() }
        composeRule.onNodeWithText("基础信号理论").performClick()
        composeRule.onNodeWithText("系统分析方法").performClick()
        composeRule.onNodeWithText("一阶系统").performClick()
        composeRule.onNodeWithText("二阶系统").performClick()
        scrollTo("二阶系统 响应")
        composeRule.onNodeWithText("二阶系统 响应").assertExists()

        // The screen's default axis: -5..5 s at 1000 Hz, ωn = 1.
        val time = List(10001) { -5.0 + it / 1000.0 }
        // The response minimum for a given damping ratio on the default axis, formatted the way
        // the screen prints it.
        fun minimum(damping: Double) =
            "%.4f".format(AdvancedSignalGenerator.generateSecondOrderResponse(time, 1.0, 1.0, damping).min())
        scrollTo("阻尼比")
        // Matches only the editable node labelled 阻尼比, and replaces its whole text rather than
        // appending to it.
        composeRule.onNode(hasText("阻尼比") and hasSetTextAction()).performTextReplacement("0.8")
        scrollTo(minimum(0.8))
        composeRule.onNodeWithText(minimum(0.8)).assertExists()
        // The minimum for ζ = 0.3 must be absent, so the value shown reflects the 0.8 just
        // entered.
        composeRule.onNodeWithText(minimum(0.3)).assertDoesNotExist()
    }
}
