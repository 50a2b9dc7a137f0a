/*
 * Exercises MembershipScreen against BackendStub and the payment SDK class: plan display,
 * remaining-days notices and three purchase paths. Each test starts the backend and clears the
 * MembershipManager singleton by reflection before getting a new one, so every test begins as a
 * FREE member. Purchases go through buyMonthlyPlanWith, which opens the first plan's dialog and
 * confirms it. waitUntil then pumps the main Looper and the composition until the asynchronous
 * result shows. tearDown sets the payment answer back to unpaid, so a setting made in one test
 * never reaches the next.
 */
package com.example.signalandsystemapp.ui.screens

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.model.MembershipType
import com.example.signalandsystemapp.repository.UserRepository
import com.example.signalandsystemapp.testing.BackendStub
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import stubs.paymentsdk.PaymentSdkStandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// Tall enough for the payment dialog's five methods and its buttons.
@Config(qualifiers = "w400dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class MembershipScreenTest {
    @get:Rule
    val composeRule = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var membershipManager: MembershipManager

    @Before
    fun setUp() {
        BackendStub.start(app)
        // The manager is a process-wide singleton; each test starts from a fresh FREE member.
        MembershipManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        membershipManager = MembershipManager.getInstance(app)
    }

    @After
    fun tearDown() {
        // Paid answers are switched on per test; resetting here restores the unpaid default for
        // whichever test runs next.
        PaymentSdkStandIn.answerPaidForTest(false)
    }

    /** Opens the payment dialog of the 1-month plan and confirms it with the given method. */
    private fun buyMonthlyPlanWith(method: String) {
        composeRule.setContent { MembershipScreen(onBack = {}) }
        // Index 0 is the first plan's button, the 1-month plan.
        composeRule.onAllNodesWithText("立即开通")[0].performClick()
        composeRule.onNodeWithText(method).performClick()
        composeRule.onNodeWithText("确认支付").performClick()
        // The dialog confirms 100 ms after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        composeRule.waitForIdle()
    }

    /** Runs the main Looper (network replies) and the composition until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) = BackendStub.waitUntil { composeRule.waitForIdle(); condition() }

    private fun membershipType() = membershipManager.membershipInfo.value?.membershipType

    @Test
    fun freeMemberSeesFreeStatusAndThePlansWithTheirPrices() {
        composeRule.setContent { MembershipScreen(onBack = {}) }

        composeRule.onNodeWithText("免费版", substring = true).assertExists()
        composeRule.onNodeWithText("高级会员 - 1个月").assertExists()
        composeRule.onNodeWithText("¥20.00").assertExists()
        composeRule.onNodeWithText("高级会员 - 12个月").assertExists()
        composeRule.onNodeWithText("¥180.00").assertExists()
        // The 12-month plan shows two prices, and both are checked.
        composeRule.onNodeWithText("¥200.00").assertExists()
        // A free member must see no expiry notice at all.
        composeRule.onNodeWithText("天后过期", substring = true).assertDoesNotExist()
    }

    @Test
    fun premiumExpiringWithinAWeekShowsRemainingDaysAndTheExpiryNotice() {
        // Grants 5 days, and the screen is expected to show 4. The monthly purchase below likewise
        // expects 29, so a change to how remaining days are counted breaks both tests.
        membershipManager.upgradeToMembership(MembershipType.PREMIUM, 5)
        composeRule.setContent { MembershipScreen(onBack = {}) }

        composeRule.onNodeWithText("剩余4天", substring = true).assertExists()
        composeRule.onNodeWithText("您的会员将在4天后过期").assertExists()
    }

    @Test
    fun alipayPurchaseThatIsNotPaidLeavesTheMemberFree() {
        buyMonthlyPlanWith("支付宝")

        // With no paid answer set, the payment ends unpaid, which the "支付已取消" toast reports, and
        // the type must stay FREE.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        assertEquals(MembershipType.FREE, membershipType())
    }

    @Test
    fun alipayPurchaseThatIsPaidUpgradesToPremiumForThePlansMonth() {
        // Set before the purchase so that the Alipay path receives a paid answer.
        PaymentSdkStandIn.answerPaidForTest(true)
        buyMonthlyPlanWith("支付宝")

        waitUntil { membershipType() == MembershipType.PREMIUM }
        assertEquals(29, membershipManager.membershipInfo.value?.remainingDays)
        composeRule.onNodeWithText("支付成功").assertExists()
    }

    @Test
    fun bankCardPaymentCreatesABackendOrderWhosePaymentIsRefused() {
        val name = "card${System.nanoTime()}"
        // Registers a user with a name unique to this run through UserRepository before the
        // purchase, so repeated runs against the same backend never collide on the name.
        runBlocking { UserRepository(app).register(name, "$name@example.com", "secret1", "000000") }
        buyMonthlyPlanWith("银联支付")

        // The bank card path opens a further top-up dialog carrying the plan's ¥20 amount.
        composeRule.onNodeWithText("确认充值 ¥20").performClick()
        composeRule.onNodeWithText("模拟支付成功").performClick()

        // "支付未完成" is the stand-in's answer to paying an order it created.
        waitUntil { composeRule.onAllNodesWithText("支付未完成").fetchSemanticsNodes().isNotEmpty() }
        // The refused payment leaves the member FREE.
        assertEquals(MembershipType.FREE, membershipType())
    }
}
