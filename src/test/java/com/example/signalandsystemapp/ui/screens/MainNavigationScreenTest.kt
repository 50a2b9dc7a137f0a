/*
 * Runs the whole MainNavigationScreen to check how its tabs connect. A home quick action switches
 * to the advanced tab with its category already chosen, and the settings membership card pushes
 * the membership screen, which its back button pops.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tabs as MainNavigationScreen joins them: a quick action's target, and the membership screen. */
@Config(qualifiers = "zh")
@RunWith(RobolectricTestRunner::class)
class MainNavigationScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    @Test
    fun quickActionOpensTheAdvancedTabOnItsCategory() {
        composeRule.setContent { MainNavigationScreen() }
        composeRule.onNodeWithText("滤波器").performClick()
        // Lets the tab switch settle before the assertions read the new tab.
        composeRule.waitForIdle()
        // Uses onAll because the title may match more than one node, and onNodeWithText would then
        // fail; any match at all passes.
        assertTrue(composeRule.onAllNodesWithText("高级信号分析").fetchSemanticsNodes().isNotEmpty())
        composeRule.onNodeWithText("滤波器设计").assertExists()
    }

    @Test
    fun membershipCardInSettingsOpensTheMembershipScreenAndBackReturns() {
        composeRule.setContent { MainNavigationScreen() }
        composeRule.onNodeWithText("设置").performClick()
        // The card lies lower in the settings list, so it is scrolled into view before the click.
        composeRule.onNodeWithText("升级会员解锁全部高级功能").performScrollTo().performClick()
        composeRule.onNodeWithText("会员中心").assertExists()
        composeRule.onNodeWithContentDescription("返回").performClick()
        composeRule.onNodeWithText("会员中心").assertDoesNotExist()
    }
}
