/*
 * Shows a card with an account icon, the current user's name or a signed-out label, and one button
 * whose action depends on the login flag. The composable keeps no state of its own. The caller
 * supplies the flag, the name and both callbacks, and decides what signing in or out does.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 用户登录区域
 * 显示当前用户（未登录时显示“未登录”），按钮按登录状态登录或退出登录
 */
@Composable
fun UserLoginSection(
    isLoggedIn: Boolean,
    username: String,
    onLoginClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon; the name text
            // next to it carries the meaning.
            Icon(
                Icons.Default.AccountCircle,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the name all the leftover width, which pushes the button to the
            // row's end. While signed out, the username argument is ignored.
            Text(
                text = if (isLoggedIn) username else "未登录",
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
            // The click target is chosen from isLoggedIn on every composition. The same button
            // therefore signs out while signed in and signs in otherwise.
            Button(onClick = if (isLoggedIn) onLogoutClick else onLoginClick) {
                UserLoginButtonLabel(isLoggedIn)
            }
        }
    }
}
