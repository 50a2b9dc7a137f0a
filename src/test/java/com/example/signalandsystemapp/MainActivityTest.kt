/*
 * Runs MainActivity in Robolectric and checks the start flow through the Compose UI. The checks
 * cover the privacy prompt, the sign-in, register and forgot-password screens, guest sign-in, the
 * login policy, and a nickname saved from settings. Before every test, resetManagerSingletons runs
 * and BackendStub is started. Small helpers wrap tapping, typing and waiting for text. register,
 * signIn and saveNicknameInSettings chain those helpers into the flows the tests reuse.
 */
package com.example.signalandsystemapp

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.testing.BackendStub
import com.example.signalandsystemapp.testing.resetManagerSingletons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: privacy dialog, sign-in and register screens against the backend stand-in, login policy;
 * and the nickname saved in settings, which has to outlive signing out and in again.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The rule is empty because each test launches the activity itself through ActivityScenario.
     */
    @get:Rule
    val composeRule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so nanoTime gives every test its own user name and
     * register never reuses one.
     */
    private val name = "user${System.nanoTime()}"

    @Before
    fun startBackend() {
        // Runs before the backend starts, ahead of every test.
        resetManagerSingletons()
        BackendStub.start(app)
    }

    /** Starts MainActivity and agrees to the privacy policy if it is asked. */
    private fun start(): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Agrees only if the prompt is present, because it is not shown again after an earlier
        // agreement.
        if (composeRule.onAllNodesWithText("同意").fetchSemanticsNodes().isNotEmpty()) {
            composeRule.onNodeWithText("同意").performClick()
        }
        return scenario
    }

    private fun tap(text: String) = composeRule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * performTextInput adds to the field's existing text instead of replacing it. Tests therefore
     * clear a field before retyping.
     */
    private fun type(label: String, text: String) = composeRule.onNodeWithText(label).performTextInput(text)

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Ends on the screen that shows the success text, where signIn or the test types the sign-in
     * fields next.
     */
    private fun register() {
        tap("没有账号？立即注册")
        type("用户名", name)
        type("邮箱", "$name@example.com")
        type("密码", "secret1")
        tap("注册")
        waitForText("注册成功！请登录")
    }

    /**
     * Does not wait; callers follow it with assertMainNavigationShown or with a wait for an error
     * text.
     */
    private fun signIn() {
        type("用户名", name)
        type("密码", "secret1")
        tap("登录")
    }

    /** Opens the settings tab's nickname dialog and saves [nickname] in it. */
    private fun saveNicknameInSettings(nickname: String) {
        composeRule.onNodeWithText("设置").performClick()
        tap("修改昵称")
        // hasSetTextAction must match exactly one node, so the dialog's field has to be the only
        // editable node on screen. performTextReplacement replaces the field's whole text.
        composeRule.onNode(hasSetTextAction()).performTextReplacement(nickname)
        composeRule.onNodeWithText("保存").performClick()
    }

    /** The main navigation's knowledge-guide tab, in the activity's own language. */
    private fun assertMainNavigationShown(scenario: ActivityScenario<MainActivity>) {
        var tabLabel = ""
        scenario.onActivity { tabLabel = it.getString(R.string.knowledge_guide) }
        waitForText(tabLabel)
        // The guest button's absence shows that the sign-in screen is gone, not only that the tab
        // text exists.
        composeRule.onNodeWithText("游客登录").assertDoesNotExist()
    }

    @Test
    fun privacyPolicyIsAskedUntilAgreedAndDisagreeingClosesTheApp() {
        // Launched without start() so the prompt is declined instead of agreed.
        val declined = ActivityScenario.launch(MainActivity::class.java)
        composeRule.onNodeWithText("不同意").performClick()
        // Declining must finish the activity.
        declined.onActivity { assertTrue(it.isFinishing) }
        declined.close()

        // The second launch agrees. The third launch must not ask again, so the agreement has to
        // persist across launches.
        start().close()
        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.onNodeWithText("用户协议与隐私政策").assertDoesNotExist()
        }
    }

    @Test
    fun startShowsSignInWhenSignedOutAndMainNavigationWhenSignedIn() {
        start().use {
            // The guest button marks the sign-in screen.
            composeRule.onNodeWithText("游客登录").assertExists()
            tap("忘记密码？")
            composeRule.onNodeWithText("忘记密码").assertExists()
        }
        // Signs in directly through UserManager, after setting a password for that name. The next
        // start can then be checked without going through the UI flow.
        UserManager.getInstance(app).run { setCustomPassword("test", "password"); login("test", "password") }
        // A launch while signed in must go straight to the main navigation.
        start().use { assertMainNavigationShown(it) }
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyCall() {
        start().use {
            type("用户名", name)
            // Only the username is filled, so the empty-field message must show right after the
            // tap.
            tap("登录")
            composeRule.onNodeWithText("用户名和密码不能为空").assertExists()

            tap("没有账号？立即注册")
            type("用户名", name)
            // The register form likewise gets only a username, so its own empty-field message must
            // show.
            tap("注册")
            composeRule.onNodeWithText("用户名、邮箱和密码不能为空").assertExists()
        }
    }

    @Test
    fun registerThenAWrongPasswordShowsTheServerMessageAndTheRightOneSignsIn() {
        start().use {
            register()
            type("用户名", name)
            type("密码", "wrong1")
            tap("登录")
            // A wrong password must bring up this message within 10 s.
            waitForText("用户名或密码错误")
            // The password is cleared before retyping because type appends; the username field
            // keeps its text.
            composeRule.onNodeWithText("密码").performTextClearance()
            type("密码", "secret1")
            tap("登录")
            assertMainNavigationShown(it)
            // The signed-in username must be the one just registered.
            assertEquals(name, UserManager.getInstance(app).getCurrentUsername())
        }
    }

    @Test
    fun nicknameSavedInSettingsIsOnTheBackendAndShowsAfterSigningInAgain() {
        start().use {
            register()
            signIn()
            assertMainNavigationShown(it)
            saveNicknameInSettings("小信")
            // Waits until no dialog remains, which means saving finished and the dialog closed.
            composeRule.waitUntil(10_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
            composeRule.onNodeWithText("小信").assertExists()

            // The nickname must still show in settings after signing out and back in.
            tap("退出登录")
            signIn()
            assertMainNavigationShown(it)
            composeRule.onNodeWithText("设置").performClick()
            composeRule.onNodeWithText("小信").assertExists()
        }
    }

    @Test
    fun aGuestsNicknameIsRefusedInTheDialogAndTheOldOneStays() {
        start().use {
            tap("游客登录")
            assertMainNavigationShown(it)
            // A blank nickname must be refused inside the dialog, with the empty-nickname message.
            saveNicknameInSettings(" ")
            composeRule.onNodeWithText("昵称不能为空").assertExists()

            // A valid nickname then fails for the guest. The match uses substring because the
            // error text contains more than this phrase.
            composeRule.onNode(hasSetTextAction()).performTextReplacement("小信")
            composeRule.onNodeWithText("保存").performClick()
            composeRule.waitUntil(10_000) {
                composeRule.onAllNodesWithText("无法获取用户信息", substring = true).fetchSemanticsNodes().isNotEmpty()
            }
            // The dialog stays open, and the guest's nickname is unchanged.
            composeRule.onNode(isDialog()).assertExists()
            assertEquals("游客", UserManager.getInstance(app).getCurrentNickname())
        }
    }

    @Test
    fun guestSignInReachesMainNavigation() {
        start().use {
            tap("游客登录")
            assertMainNavigationShown(it)
            // Guest sign-in sets the current username to 游客.
            assertEquals("游客", UserManager.getInstance(app).getCurrentUsername())
        }
    }

    @Test
    fun alwaysShowLoginPolicySignsTheUserOutAtTheNextStart() {
        // The policy is set and the user signed in before launch, so the start itself must apply
        // the policy.
        LoginPolicyManager.getInstance(app).setLoginPolicy(LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN)
        UserManager.getInstance(app).run { setCustomPassword("test", "password"); login("test", "password") }
        start().use {
            composeRule.onNodeWithText("游客登录").assertExists()
            // The start must actually sign the user out, not only show the sign-in screen.
            assertFalse(UserManager.getInstance(app).isLoggedIn.value)
        }
    }
}
