package com.example.signalandsystemapp.ui.screens

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.example.signalandsystemapp.R
import com.example.signalandsystemapp.manager.LoginResult
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.repository.UserRepository
import com.example.signalandsystemapp.ui.components.LoginSettingsCard
import com.example.signalandsystemapp.util.LanguageManager
import kotlinx.coroutines.launch

/**
 * 配色方案：getColorScheme 认得的名称及其显示名
 */
private val colorSchemeOptions = listOf(
    "Default" to "默认",
    "Orange" to "橙色",
    "Purple" to "紫色",
    "Blue" to "蓝色",
    "Green" to "绿色"
)

private val feedbackTypes = listOf("功能建议", "问题反馈", "内容纠错", "其他")

/**
 * 设置界面
 * 主题和配色由调用方保存，这里只通过回调修改；登录、登录策略和语言交给各自的管理器，昵称经 UserRepository 更新到后端
 */
@Composable
fun SettingsScreen(
    isDarkTheme: Boolean,
    onThemeChange: (Boolean) -> Unit,
    selectedColorScheme: String,
    onColorSchemeChange: (String) -> Unit,
    onNavigateToMembership: () -> Unit = {}
) {
    val context = LocalContext.current
    val userManager = remember { UserManager.getInstance(context) }
    val userRepository = remember { UserRepository(context) }
    val isLoggedIn = userManager.isLoggedIn.collectAsState()
    val userInfo by userManager.userInfo.collectAsState()
    val membershipInfo = remember { MembershipManager.getInstance(context) }.membershipInfo.collectAsState()
    val currentLanguage = remember { LanguageManager.getCurrentLanguage(context) }
    val isSystemDark = isSystemInDarkTheme()
    val showLoginDialog = remember { mutableStateOf(false) }
    var showNicknameDialog by remember { mutableStateOf(false) }
    var showFeedbackDialog by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 用户登录
        item {
            SettingsScreenUserLoginItem(
                nickname = userInfo?.nickname ?: "",
                username = userInfo?.username ?: "",
                isLoggedIn = isLoggedIn,
                showLoginDialog = showLoginDialog,
                userManager = userManager
            )
        }

        // 修改昵称
        if (isLoggedIn.value) {
            item {
                SettingsSection(title = "昵称") {
                    SettingsEntry(label = "修改昵称", onClick = { showNicknameDialog = true })
                }
            }
        }

        // 会员信息，点击进入会员界面
        item {
            Box(modifier = Modifier.clickable(onClick = onNavigateToMembership)) {
                MembershipInfoItemContent(membershipInfo = membershipInfo)
            }
        }

        // 登录设置
        item { LoginSettingsCard() }

        // 主题设置
        item {
            SettingsSection(title = stringResource(R.string.theme_settings)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(value = isDarkTheme, onValueChange = onThemeChange)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(if (isDarkTheme) R.string.dark_theme else R.string.light_theme),
                        modifier = Modifier.weight(1f)
                    )
                    Switch(checked = isDarkTheme, onCheckedChange = null)
                }
                SettingsEntry(
                    label = stringResource(R.string.system_theme),
                    onClick = { onThemeChange(isSystemDark) }
                )
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    colorSchemeOptions.forEach { (name, label) ->
                        FilterChip(
                            selected = selectedColorScheme == name,
                            onClick = { onColorSchemeChange(name) },
                            label = { Text(label) },
                            leadingIcon = {
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .background(getColorScheme(name, isDarkTheme).primary, CircleShape)
                                )
                            }
                        )
                    }
                }
            }
        }

        // 语言设置：保存后重建 Activity，MainActivity.attachBaseContext 应用新语言
        item {
            SettingsSection(title = stringResource(R.string.language_settings)) {
                LanguageManager.getSupportedLanguages().forEach { language ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(selected = language == currentLanguage, onClick = {
                                if (language != currentLanguage) {
                                    LanguageManager.setLanguage(context, language)
                                    (context as? Activity)?.recreate()
                                }
                            })
                            .padding(horizontal = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = language == currentLanguage, onClick = null, modifier = Modifier.padding(12.dp))
                        Text(language.displayName)
                    }
                }
            }
        }

        // 帮助
        item {
            SettingsSection(title = stringResource(R.string.help)) {
                SettingsEntry(label = "意见反馈", onClick = { showFeedbackDialog = true })
            }
        }

        // 关于
        item {
            SettingsSection(title = stringResource(R.string.about)) {
                SettingsEntry(label = stringResource(R.string.app_info), value = stringResource(R.string.app_name))
                SettingsEntry(label = stringResource(R.string.version), value = "1.0")
                SettingsEntry(label = stringResource(R.string.update_date), value = stringResource(R.string.update_time))
                SettingsEntry(
                    label = stringResource(R.string.development_team),
                    value = stringResource(R.string.signal_system_teaching_team)
                )
                SettingsEntry(label = stringResource(R.string.support), value = stringResource(R.string.android_support))
            }
        }
    }

    if (showLoginDialog.value) {
        LoginDialog(userManager = userManager, onDismiss = { showLoginDialog.value = false })
    }

    if (showNicknameDialog) {
        EditNicknameDialog(
            currentNickname = userInfo?.nickname ?: "",
            onDismiss = { showNicknameDialog = false },
            onSave = { nickname ->
                userRepository.updateNickname(nickname).onSuccess { userManager.setCurrentNickname(it.nickname.orEmpty()) }
            }
        )
    }

    if (showFeedbackDialog) {
        // 反馈没有提交的去处：关闭对话框并致谢
        val feedbackType = remember { mutableStateOf(feedbackTypes.first()) }
        val feedbackText = remember { mutableStateOf("") }
        Dialog(onDismissRequest = { showFeedbackDialog = false }) {
            Card {
                FeedbackDialogContent(
                    feedbackTypes = feedbackTypes,
                    feedbackType = feedbackType,
                    feedbackText = feedbackText,
                    onDismiss = { showFeedbackDialog = false },
                    onSubmit = {
                        showFeedbackDialog = false
                        Toast.makeText(context, "感谢您的反馈！", Toast.LENGTH_SHORT).show()
                    }
                )
            }
        }
    }
}

/**
 * 设置分组卡片：标题和其下的条目
 */
@Composable
private fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(vertical = 12.dp)) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            content()
        }
    }
}

/**
 * 设置条目：左侧名称，右侧数值；有 onClick 时可点击
 */
@Composable
private fun SettingsEntry(label: String, value: String = "", onClick: (() -> Unit)? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, modifier = Modifier.weight(1f))
        Text(text = value, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * 登录对话框：通过 UserManager.login 本地登录，失败时显示其返回的信息
 */
@Composable
private fun LoginDialog(userManager: UserManager, onDismiss: () -> Unit) {
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("用户登录") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it },
                    label = { Text("用户名") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    label = PasswordLabel,
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
                errorMessage?.let { Text(text = it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            Button(onClick = {
                when (val result = userManager.login(username, password)) {
                    is LoginResult.Success -> onDismiss()
                    is LoginResult.Error -> errorMessage = result.message
                }
            }) { Text("登录") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}

/**
 * 修改昵称对话框：昵称为空时显示错误提示；保存成功后关闭，失败时留在对话框并显示失败信息
 */
@Composable
private fun EditNicknameDialog(currentNickname: String, onDismiss: () -> Unit, onSave: suspend (String) -> Result<*>) {
    val coroutineScope = rememberCoroutineScope()
    var nickname by remember { mutableStateOf(currentNickname) }
    val error = remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("修改昵称") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = nickname,
                    onValueChange = {
                        nickname = it
                        error.value = null
                    },
                    label = { Text("昵称") },
                    singleLine = true
                )
                if (error.value != null) {
                    EditNicknameErrorText(error)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                if (nickname.isBlank()) {
                    error.value = "昵称不能为空"
                } else {
                    coroutineScope.launch {
                        onSave(nickname.trim())
                            .onSuccess { onDismiss() }
                            .onFailure { error.value = it.message ?: "更新失败" }
                    }
                }
            }) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}
