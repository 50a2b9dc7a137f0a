/*
 * Drives the forgot-password dialog from start to finish and then checks the result through
 * UserManager, so one test covers the dialog, the code the reset flow stores and the login check
 * together. Its steps must run in order: request a code, read it back from SharedPreferences,
 * verify it, enter the new password, then log in. The compose clock is advanced by hand past each
 * of the reset flow's delays, so no real time passes and the waits stay predictable.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.example.signalandsystemapp.manager.LoginResult
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.testing.resetManagerSingletons
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordDialogTest {
    @get:Rule
    val composeRule = createComposeRule()

    @Before
    fun freshManagers() = resetManagerSingletons()

    @Test
    fun resetFlowSetsANewLocalPasswordThatLoginAcceptsInPlaceOfTheOldOne() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        composeRule.setContent { ForgotPasswordDialog(onDismiss = {}, onPasswordReset = {}) }

        // An empty identifier is refused before the manager is asked.
        composeRule.onNodeWithText("发送验证码").performClick()
        composeRule.onNodeWithText("请输入用户名或邮箱").assertExists()

        composeRule.onNodeWithText("用户名或邮箱").performTextInput("test")
        composeRule.onNodeWithText("发送验证码").performClick()
        // 2 000 ms clears the 1.5 s delay with margin; advancing less leaves the dialog on its
        // first step, and the assertion below fails.
        composeRule.mainClock.advanceTimeBy(2_000) // PasswordResetManager waits 1.5 s before sending
        composeRule.onNodeWithText("验证身份").assertExists()

        // The manager only prints the code; it is stored as "identifier:code:time".
        val code = context.getSharedPreferences("password_reset_prefs", Context.MODE_PRIVATE)
            .getString("reset_codes", "")!!.split(":")[1]
        composeRule.onNodeWithText("验证码").performTextInput(code)
        composeRule.onNodeWithText("验证").performClick()

        composeRule.onNodeWithText("新密码").performTextInput("newSecret1")
        composeRule.onNodeWithText("确认新密码").performTextInput("newSecret1")
        composeRule.onNodeWithText("确认重置").performClick()
        // Advances past the reset's own delay, because the success text only appears once that
        // delay has run.
        composeRule.mainClock.advanceTimeBy(1_500)
        composeRule.onNodeWithText("重置成功").assertExists()

        // Both logins go to the same singleton the dialog used, so they see the password it
        // stored.
        assertEquals(LoginResult.Success, UserManager.getInstance(context).login("test", "newSecret1"))
        // The reset password replaces the old one, which no longer signs in.
        assertEquals(LoginResult.Error("用户名或密码错误"), UserManager.getInstance(context).login("test", "password"))
    }
}
