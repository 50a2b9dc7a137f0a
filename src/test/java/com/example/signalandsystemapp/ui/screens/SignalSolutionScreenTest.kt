package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class SignalSolutionScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private fun solve(problem: String, firstStep: String) {
        composeRule.onNode(hasSetTextAction()).performTextReplacement(problem)
        composeRule.onNodeWithText("开始解答").performClick()
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(firstStep).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun twoProblemsAreAnsweredWithStepsAndThePlotTheSolverDraws() {
        composeRule.setContent { SignalSolutionScreen() }

        // No keyword of the enhanced solver: the Kotlin solver answers and draws one plot.
        solve("一阶系统的阶跃响应", "步骤1: 分析系统阶跃响应")
        composeRule.onNodeWithText("解题步骤（共 12 步）").assertExists()
        composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("图表 1/1", substring = true))
        composeRule.onNode(hasScrollToNodeAction()).performScrollToIndex(0)

        // "sin" goes to the enhanced solver, whose placeholder images are dropped: steps, no plot.
        solve("求 sin(t) 的频谱", "**增强版Python解题器解析成功**")
        composeRule.onNodeWithText("解题步骤（共 17 步）").assertExists()
        assertThrows(AssertionError::class.java) {
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("图表 1/", substring = true))
        }
    }

    @Test
    fun blankProblemCannotBeSubmitted() {
        composeRule.setContent { SignalSolutionScreen() }
        composeRule.onNode(hasSetTextAction()).performTextInput("   ")
        composeRule.onNodeWithText("开始解答").assertIsNotEnabled()
        composeRule.onNodeWithText("解题步骤", substring = true).assertDoesNotExist()
    }
}
