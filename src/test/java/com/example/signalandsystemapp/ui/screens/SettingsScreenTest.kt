/*
 * Tests the settings tab in two ways. SettingsScreenTest composes SettingsScreen directly in
 * Chinese and checks four things: theme and colour changes, logging out and back in through the
 * login dialog, the login policy taking effect only at the next application start, and feedback
 * submission. SettingsScreenLanguageTest instead launches LanguageHostActivity, which
 * registerActivity first adds to Robolectric's package manager. It needs a real activity because a
 * language switch recreates the activity, and only a newly attached context carries the new
 * locale. Both classes put back the singletons and settings they change, since those outlive a
 * single test.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.SignalSystemApplication
import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.LoginResult
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.util.LanguageManager
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// Chinese, as MainActivity applies it by default (Robolectric's own default is en-US)
@Config(qualifiers = "zh")
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    @get:Rule
    val composeRule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The screen uses this same singleton, so logins made here show up in the UI.
     */
    private val userManager = UserManager.getInstance(context)

    @After
    fun restoreLoginPolicy() {
        // The managers are singletons that outlive this test's application.
        LoginPolicyManager.getInstance(context).setLoginPolicy(LoginPolicyManager.LoginPolicy.REMEMBER_LOGIN)
    }

    private fun showSettings() = composeRule.setContent {
        SettingsScreen(isDarkTheme = false, onThemeChange = {}, selectedColorScheme = "Default", onColorSchemeChange = {})
    }

    private fun ComposeTestRule.scrollTo(text: String): SemanticsNodeInteraction {
        // Scrolls the single scrollable container until the row is laid out, then returns a fresh
        // lookup of that row.
        onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        return onNodeWithText(text)
    }

    /**
     * Limits the match to dialog content, because texts such as "登录" also appear on the settings
     * screen behind the dialog.
     */
    private fun ComposeTestRule.inDialog(text: String) = onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun themeSwitchAndColourSchemeRethemeTheScreen() {
        // Assigned inside the composition on every recomposition, so after waitForIdle it holds
        // the primary colour currently in effect.
        var primary = Color.Unspecified
        composeRule.setContent {
            var isDarkTheme by remember { mutableStateOf(false) }
            var colorScheme by remember { mutableStateOf("Default") }
            // As MainNavigationScreen hosts the tab
            MaterialTheme(colorScheme = getColorScheme(colorScheme, isDarkTheme)) {
                SettingsScreen(isDarkTheme, { isDarkTheme = it }, colorScheme, { colorScheme = it })
                primary = MaterialTheme.colorScheme.primary
            }
        }
        // The theme row shows the current mode, so clicking "浅色主题" turns dark mode on, and the row
        // then reads "深色主题".
        composeRule.scrollTo("浅色主题").performClick()
        composeRule.onNodeWithText("深色主题").assertExists()
        composeRule.scrollTo("橙色").performClick()
        composeRule.waitForIdle()
        // Both changes are in effect at this point: orange under dark mode.
        assertEquals(Color(0xFFF39C12), primary)  // orange, dark
    }

    @Test
    fun logOutThenLogInThroughDialogRefusingEmptyFields() {
        // Sets a known password so that the login below does not depend on default credentials.
        userManager.setCustomPassword("student", "reset123")  // as the password reset leaves it
        assertTrue(userManager.login("student", "reset123") is LoginResult.Success)
        showSettings()
        composeRule.onNodeWithText("退出登录").performClick()
        composeRule.onNodeWithText("未登录").assertExists()

        composeRule.onNodeWithText("登录").performClick()
        composeRule.inDialog("登录").performClick()
        // Submitting with both fields empty keeps the dialog open and shows its error.
        composeRule.inDialog("用户名和密码不能为空").assertExists()

        // The first editable field is the username and the second is the password.
        composeRule.onAllNodes(hasSetTextAction())[0].performTextInput("student")
        composeRule.onAllNodes(hasSetTextAction())[1].performTextInput("reset123")
        composeRule.inDialog("登录").performClick()
        // A successful login closes the dialog, and the screen then shows the user's name and a
        // logout entry.
        composeRule.onNode(isDialog()).assertDoesNotExist()
        composeRule.onNodeWithText("退出登录").assertExists()
        composeRule.onNodeWithText("student").assertExists()
    }

    @Test
    fun loginPolicyIsSavedAndAppliedAtNextStart() {
        userManager.setCustomPassword("admin", "123456")
        // Starts logged in so the test can watch the session survive the policy change and then
        // end.
        userManager.login("admin", "123456")
        LoginPolicyManager.getInstance(context).setLoginPolicy(LoginPolicyManager.LoginPolicy.REMEMBER_LOGIN)
        showSettings()
        // Choosing this option saves the policy straight away.
        composeRule.scrollTo("每次启动都要求登录").performClick()
        // The current session continues, because the policy is only applied when the application
        // starts.
        assertTrue(userManager.isLoggedIn.value)  // not before the next start

        (context as SignalSystemApplication).onCreate()
        assertEquals(LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN, LoginPolicyManager.getInstance(context).getLoginPolicy())
        assertFalse(userManager.isLoggedIn.value)
    }

    @Test
    fun submittingFeedbackClosesDialogWithConfirmation() {
        showSettings()
        composeRule.scrollTo("意见反馈").performClick()
        composeRule.onNode(hasSetTextAction()).performTextInput("频谱图希望能放大")
        composeRule.inDialog("提交").performClick()
        composeRule.onNode(isDialog()).assertDoesNotExist()
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast())
    }
}

private fun registerActivity(activity: Class<*>) {
    val context: Context = ApplicationProvider.getApplicationContext()
    // ActivityScenario launches only activities the package manager reports, so the class is added
    // to Robolectric's package manager first; nothing is added if it is already listed.
    shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, activity))
}

/**
 * Hosts the settings tab the way MainActivity does: the chosen language is applied in attachBaseContext.
 */
class LanguageHostActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context here means every creation, including the recreation after a
        // switch, reads the language saved at that moment.
        super.attachBaseContext(LanguageManager.applyLanguage(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SettingsScreen(false, {}, "Default", {}) }
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsScreenLanguageTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    /**
     * Captured when the test instance is built, before the switch can change the default locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLanguage() {
        // Leaves the saved language as Chinese for later tests, which expect Chinese text.
        LanguageManager.setLanguage(ApplicationProvider.getApplicationContext(), LanguageManager.Language.CHINESE)
        Locale.setDefault(defaultLocale)
    }

    @Test
    fun languageSwitchRecreatesTheActivityInEnglish() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // Starts from Chinese whatever an earlier test saved.
        LanguageManager.setLanguage(context, LanguageManager.Language.CHINESE)
        registerActivity(LanguageHostActivity::class.java)
        ActivityScenario.launch(LanguageHostActivity::class.java).use {
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("English"))
            composeRule.onNodeWithText("语言设置").assertExists()
            composeRule.onNodeWithText("English").performClick()
            composeRule.waitForIdle()
            // Scrolls again inside the recreated activity before checking the English title.
            composeRule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("English"))
            composeRule.onNodeWithText("Language Settings").assertExists()
            // No Chinese title remains, so the old content has been replaced rather than shown
            // beside the new content.
            composeRule.onAllNodesWithText("语言设置").assertCountEquals(0)
        }
    }
}
