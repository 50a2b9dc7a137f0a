package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Login state is fixed per instance; recreate it when state changes.
 */
class UserLoginButtonLabel(private val isLoggedIn: Boolean) {

    @Composable
    fun Content(scope: RowScope) {
        // Logged-in users see the log-out label, others the log-in label.
        Text(
            text = if (isLoggedIn) "退出登录" else "登录"
        )
    }
}
