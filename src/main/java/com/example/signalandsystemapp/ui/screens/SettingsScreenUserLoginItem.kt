package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.signalandsystemapp.manager.UserManager

// 设置列表中的用户登录项
@Composable
internal fun LazyItemScope.SettingsScreenUserLoginItem(
    nickname: String,
    username: String,
    isLoggedIn: State<Boolean>,
    showLoginDialog: MutableState<Boolean>,
    userManager: UserManager,
) {
    // 使用 UserLoginSection 组件
    UserLoginSection(
        isLoggedIn = isLoggedIn.value,
        username = if (nickname.isNotBlank()) nickname else username,
        onLoginClick = { showLoginDialog.value = true },
        onLogoutClick = { userManager.logout() }
    )
}
