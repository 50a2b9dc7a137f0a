package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.model.MembershipType
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MembershipScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private lateinit var membershipManager: MembershipManager

    @Before
    fun setUp() {
        // The manager is a process-wide singleton; each test starts from a fresh FREE member.
        MembershipManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        membershipManager = MembershipManager.getInstance(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun freeMemberSeesFreeStatusAndThePlansWithTheirPrices() {
        composeRule.setContent { MembershipScreen(onBack = {}) }

        composeRule.onNodeWithText("免费版", substring = true).assertExists()
        composeRule.onNodeWithText("高级会员 - 1个月").assertExists()
        composeRule.onNodeWithText("¥20.00").assertExists()
        composeRule.onNodeWithText("高级会员 - 12个月").assertExists()
        composeRule.onNodeWithText("¥180.00").assertExists()
        composeRule.onNodeWithText("¥200.00").assertExists()
        composeRule.onNodeWithText("天后过期", substring = true).assertDoesNotExist()
    }

    @Test
    fun premiumExpiringWithinAWeekShowsRemainingDaysAndTheExpiryNotice() {
        membershipManager.upgradeToMembership(MembershipType.PREMIUM, 5)
        composeRule.setContent { MembershipScreen(onBack = {}) }

        composeRule.onNodeWithText("剩余4天", substring = true).assertExists()
        composeRule.onNodeWithText("您的会员将在4天后过期").assertExists()
    }
}
