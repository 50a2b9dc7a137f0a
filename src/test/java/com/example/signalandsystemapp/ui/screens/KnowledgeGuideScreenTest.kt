/*
 * Checks that KnowledgeGuideScreen shows only the chosen chapter's formulas. It also checks that
 * the back button unwinds in two stages: first from the chapter to the chapter list, and only then
 * out of the screen through onBack.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
class KnowledgeGuideScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun chosenChapterShowsItsFormulasAndBackLeavesChapterBeforeCallingOnBack() {
        var backs = 0
        composeRule.setContent { KnowledgeGuideScreen(onBack = { backs++ }) }

        composeRule.onNode(hasScrollAction()).performScrollToNode(hasText("第7章 采样"))
        composeRule.onNodeWithText("第7章 采样").performClick()
        composeRule.onNodeWithText("采样定理").assertExists()
        composeRule.onNodeWithText("ωₛ > 2ωₘ").assertExists()
        // A formula from another chapter must be absent, which shows that content is filtered by
        // chapter.
        composeRule.onNodeWithText("拉普拉斯正变换").assertDoesNotExist()

        composeRule.onNodeWithContentDescription("返回").performClick()
        composeRule.onNodeWithText("第1章 信号与系统").assertExists()
        // The first back press is handled inside the screen, so backs is still 0.
        assertEquals(0, backs)
        composeRule.onNodeWithContentDescription("返回").performClick()
        assertEquals(1, backs)
    }
}
