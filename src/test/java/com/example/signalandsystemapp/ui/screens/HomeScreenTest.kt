/*
 * Renders HomeScreen with every navigation callback appending a tag to a shared list, then checks
 * that list and the numbers shown on screen. The helpers read the screen back: scrollTo brings a
 * row of the scrolling home list into view before it is used, and statistic parses the figure out
 * of a statistics line. The tests cover three behaviours. A quick action updates the statistics
 * and recent activity before it hands the action on. Each plain entry calls its own callback. The
 * problem solver opens from the home list, and system back closes it again.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class HomeScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Filled in call order; JUnit builds a new instance for each test, so the list always starts
     * empty.
     */
    private val calls = mutableListOf<String>()

    private fun showHome() = composeRule.setContent {
        HomeScreen(
            onNavigateToSignalAnalysis = { calls += "basic" },
            onNavigateToAdvancedAnalysis = { calls += "advanced" },
            onNavigateToSettings = { calls += "settings" },
            onNavigateToKnowledgeGuide = { calls += "guide" },
            onQuickAction = { calls += it }
        )
    }

    /** Scrolls the home list to the node with [text] and returns it. */
    private fun scrollTo(text: String) =
        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText(text)).let { composeRule.onNodeWithText(text) }

    /** The number in the statistics line that starts with [label]. */
    private fun statistic(label: String): Int =
        composeRule.onNode(hasText(label, substring = true)).fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text.filter { it.isDigit() }.toInt()

    @Test
    fun quickActionIsCountedAndRecordedBeforeItIsHandedOn() {
        showHome()
        val today = statistic("今日分析")
        val minutes = statistic("本周学习")
        val chapters = statistic("已完成章节")

        composeRule.onNodeWithText("系统响应").performClick()

        assertEquals(listOf("系统响应"), calls)
        assertEquals(today + 1, statistic("今日分析"))
        // One quick action adds 1 to today's analyses, 6 to the weekly study figure and 1 to
        // completed chapters.
        assertEquals(minutes + 6, statistic("本周学习"))
        assertEquals(chapters + 1, statistic("已完成章节"))
        scrollTo("系统响应分析").assertExists()
        // Both texts must be on the same node, which ties the new activity row to its "刚刚"
        // timestamp rather than to some other row.
        composeRule.onNode(hasText("系统响应分析") and hasText("刚刚")).assertExists()
    }

    @Test
    fun entriesCallTheirCallbacks() {
        showHome()
        // Each entry is scrolled to first, because the lower entries may lie outside the viewport
        // where a click would not reach them.
        listOf("基础信号分析", "高级信号分析", "知识指南", "设置").forEach {
            scrollTo(it).performClick()
        }
        assertEquals(listOf("basic", "advanced", "guide", "settings"), calls)
    }

    @Test
    fun problemSolverOpensFromHomeAndBackReturns() {
        showHome()
        scrollTo("问题求解").performClick()
        composeRule.onNodeWithText("输入信号与系统问题").assertExists()

        // Back is sent through the activity's dispatcher on the UI thread, as a system back press
        // is; this is why the rule hosts a ComponentActivity.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.onNodeWithText("输入信号与系统问题").assertDoesNotExist()
        scrollTo("问题求解").assertExists()
    }
}
