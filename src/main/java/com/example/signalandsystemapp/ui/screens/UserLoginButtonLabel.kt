/*
 * Renders a button label composable that can only be called inside row content, such as a button's
 * content slot.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 登录按钮的文字
 */
@Composable
internal fun RowScope.UserLoginButtonLabel(isLoggedIn: Boolean) {
        // Shows the log-out text when logged in, otherwise the log-in text.
        Text(
            text = if (isLoggedIn) "退出登录" else "登录"
        )
}
