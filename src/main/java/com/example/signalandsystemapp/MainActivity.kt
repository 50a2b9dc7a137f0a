/*
 * Hosts the app's entry activity and its Compose sign-in flow. onCreate first obtains
 * MembershipManager and UserManager, then applies the login policy, which may log the user out. It
 * then sets a content tree that follows UserManager's isLoggedIn flow. MainActivityScreen picks
 * the main navigation, the sign-in screen or the register screen from that flow and a remembered
 * flag, and it layers the privacy dialog on top until the user accepts it. LoginScreen and
 * RegisterScreen hand their input to loginRequest, guestLogin and registerUser, and they turn the
 * callbacks into loading, error and notice text.
 */
package com.example.signalandsystemapp

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.signalandsystemapp.debug.LoginDebugHelper
import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.ui.components.PrivacyPolicyDialog
import com.example.signalandsystemapp.ui.screens.ForgotPasswordDialog
import com.example.signalandsystemapp.ui.screens.MainNavigationScreen
import com.example.signalandsystemapp.ui.theme.SignalandsystemappTheme
import com.example.signalandsystemapp.util.LanguageManager
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * This runs before onCreate. A null base context is passed up unchanged; otherwise the
     * activity's resources come from the context that LanguageManager.applyLanguage returns.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { LanguageManager.applyLanguage(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("MainActivity", "onCreate started")
        
        // 初始化管理器
        try {
            Log.d("MainActivity", "Initializing MembershipManager")
            // Order matters here: any logout the policy step performs happens before setContent
            // starts collecting isLoggedIn, so the first frame already reflects it.
            MembershipManager.getInstance(this)
            Log.d("MainActivity", "MembershipManager initialized successfully")
            
            Log.d("MainActivity", "Initializing UserManager")
            UserManager.getInstance(this)
            Log.d("MainActivity", "UserManager initialized successfully")
            
            // 应用登录策略
            Log.d("MainActivity", "Applying login policy")
            applyLoginPolicy()
            Log.d("MainActivity", "Login policy applied successfully")
            
            // 打印调试信息
            Log.d("MainActivity", "Printing debug information")
            LoginDebugHelper.printLoginStatus(this)
        } catch (e: Exception) {
            Log.e("MainActivity", "Error initializing managers", e)
            e.printStackTrace()
        }
        
        setContent {
            Log.d("MainActivity", "Setting content")
            val userManager = UserManager.getInstance(this)
            // collectAsStateWithLifecycle collects only while the activity is at least STARTED;
            // because isLoggedIn is a StateFlow, its current value serves as the initial state.
            val isLoggedIn = userManager.isLoggedIn.collectAsStateWithLifecycle()
            // This flag is held with plain remember, so it resets to false whenever the activity
            // is recreated, for example on rotation.
            val showRegisterScreen = remember { mutableStateOf(false) }
            
            SignalandsystemappTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MainActivityScreen(
                        activity = this,
                        isLoggedIn = isLoggedIn,
                        showRegisterScreen = showRegisterScreen,
                        userManager = userManager
                    )
                }
            }
        }
        Log.d("MainActivity", "onCreate completed")
    }

    /**
     * 应用登录策略
     */
    private fun applyLoginPolicy() {
        try {
            val policyManager = LoginPolicyManager.getInstance(this)
            val policy = policyManager.getLoginPolicy()
            val shouldClear = policyManager.shouldClearLoginOnStart()
            
            Log.d("MainActivity", "当前登录策略: $policy")
            Log.d("MainActivity", "是否应该清除登录状态: $shouldClear")
            
            // This check runs on each onCreate, recreation included, so under a clearing policy a
            // stored session never carries the user past the sign-in screen.
            if (shouldClear) {
                Log.d("MainActivity", "Login policy requires clearing login state")
                val userManager = UserManager.getInstance(this)
                Log.d("MainActivity", "清除前的登录状态: ${userManager.isLoggedIn.value}")
                userManager.logout()
                Log.d("MainActivity", "清除后的登录状态: ${userManager.isLoggedIn.value}")
                Log.d("MainActivity", "Login state cleared successfully")
            } else {
                Log.d("MainActivity", "Login policy allows keeping login state")
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error applying login policy", e)
            e.printStackTrace()
        }
    }


}

/**
 * 应用主界面
 * Signed in, the main navigation; otherwise the sign-in screen, or the register screen while
 * showRegisterScreen is set. Until the user agrees once, the privacy dialog is shown on top;
 * disagreeing closes the app.
 */
@Composable
fun MainActivityScreen(
    activity: MainActivity,
    isLoggedIn: State<Boolean>,
    showRegisterScreen: MutableState<Boolean>,
    userManager: UserManager
) {
    // The preferences are remembered so the lookup happens once while this screen stays composed,
    // not on every recomposition.
    val prefs = remember { activity.getSharedPreferences("signal_system_prefs", Context.MODE_PRIVATE) }
    // The flag is read once, at first composition. Agreeing flips both the stored flag and this
    // local state, so the dialog closes at once and stays away on later starts.
    var showPrivacyPolicy by remember { mutableStateOf(!prefs.getBoolean("privacy_policy_agreed", false)) }
    // Shown on the sign-in screen, e.g. after a registration; kept here so it survives the switch
    // back from the register screen.
    val notice = remember { mutableStateOf<String?>(null) }

    // isLoggedIn is checked before the register flag, so a login goes straight to the main
    // navigation even while showRegisterScreen is still true.
    if (isLoggedIn.value) {
        MainNavigationScreen()
    } else if (showRegisterScreen.value) {
        // onRegistered stores the message before switching screens, so LoginScreen shows it on its
        // first frame; the user still has to sign in.
        RegisterScreen(
            onRegistered = { message ->
                notice.value = message
                showRegisterScreen.value = false
            },
            onBackToLogin = { showRegisterScreen.value = false }
        )
    } else {
        // Opening the register screen clears notice first, so an old message does not reappear
        // when onBackToLogin returns, since that path leaves notice untouched.
        LoginScreen(
            activity = activity,
            userManager = userManager,
            notice = notice,
            onRegisterClick = {
                notice.value = null
                showRegisterScreen.value = true
            }
        )
    }

    // The dialog is composed after the screen branch, so it sits over whichever screen is showing,
    // the main navigation included. Agreement is saved with apply(), which writes asynchronously.
    if (showPrivacyPolicy) {
        // Back or an outside tap does nothing: the user has to agree or disagree.
        PrivacyPolicyDialog(
            onDismiss = {},
            onAgree = {
                prefs.edit().putBoolean("privacy_policy_agreed", true).apply()
                showPrivacyPolicy = false
            },
            onDisagree = { activity.finish() }
        )
    }
}

/**
 * 登录界面
 * Empty fields are refused before loginRequest is called; a failed login shows the message it
 * reports.
 */
@Composable
private fun LoginScreen(
    activity: MainActivity,
    userManager: UserManager,
    notice: MutableState<String?>,
    onRegisterClick: () -> Unit
) {
    // This scope is tied to the composable, so a login still in flight is cancelled if LoginScreen
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // These fields reset whenever the register screen replaces this one, because their state is
    // remembered here.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var showForgotPassword by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.app_name),
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
        // Editing either field clears errorMessage, so a stale failure disappears as soon as the
        // user retypes.
        OutlinedTextField(
            value = username,
            onValueChange = {
                username = it
                errorMessage = null
            },
            label = { Text("用户名") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = {
                password = it
                errorMessage = null
            },
            label = { Text("密码") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        // The notice and the error can show together: a login attempt clears notice, but a
        // blank-field refusal returns before that and leaves notice in place.
        notice.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // isBlank rejects whitespace-only input, but the values are sent to loginRequest
        // untrimmed, so " bob " goes out as is. While isLoading is true, this button and the guest
        // button are both disabled.
        Button(
            onClick = {
                if (username.isBlank() || password.isBlank()) {
                    errorMessage = "用户名和密码不能为空"
                    return@Button
                }
                isLoading = true
                errorMessage = null
                notice.value = null
                coroutineScope.launch {
                    // loginRequest calls back on each of its paths, so isLoading returns to false
                    // every time. On success nothing more is needed here, because the isLoggedIn
                    // change swaps this screen out.
                    loginRequest(activity, username, password, { success, message ->
                        isLoading = false
                        // A null failure message, such as a server reply without one, becomes the
                        // generic "登录失败".
                        if (!success) errorMessage = message ?: "登录失败"
                    }, userManager)
                }
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text("登录")
            }
        }
        // Guest login sets no loading state and reports no error; the screen changes only through
        // isLoggedIn.
        OutlinedButton(
            onClick = { coroutineScope.launch { guestLogin(activity, userManager) } },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("游客登录")
        }
        TextButton(onClick = { showForgotPassword = true }) { Text("忘记密码？") }
        TextButton(onClick = onRegisterClick) { Text("没有账号？立即注册") }
    }

    // onPasswordReset only sets the notice; showForgotPassword is cleared only through onDismiss.
    if (showForgotPassword) {
        ForgotPasswordDialog(
            onDismiss = { showForgotPassword = false },
            onPasswordReset = { notice.value = "密码已重置" }
        )
    }
}

/**
 * 注册界面
 * Username, email and password are required, the nickname is optional. On success onRegistered
 * gets registerUser's message and the sign-in screen comes back.
 */
@Composable
private fun RegisterScreen(
    onRegistered: (String?) -> Unit,
    onBackToLogin: () -> Unit
) {
    // Unlike LoginScreen, editing a field here does not clear errorMessage; it stays until the
    // next submit.
    val coroutineScope = rememberCoroutineScope()
    var username by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var nickname by remember { mutableStateOf("") }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "注册账号",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
        OutlinedTextField(
            value = username,
            onValueChange = { username = it },
            label = { Text("用户名") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = email,
            onValueChange = { email = it },
            label = { Text("邮箱") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text("密码") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = nickname,
            onValueChange = { nickname = it },
            label = { Text("昵称（可选）") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The nickname is exempt from the blank check and is passed even when empty, and the other
        // values are sent untrimmed.
        Button(
            onClick = {
                if (username.isBlank() || email.isBlank() || password.isBlank()) {
                    errorMessage = "用户名、邮箱和密码不能为空"
                    return@Button
                }
                isLoading = true
                errorMessage = null
                coroutineScope.launch {
                    // On success this screen is left with registerUser's fixed confirmation as the
                    // message. On failure the form keeps its input and shows registerUser's
                    // message.
                    registerUser(username, email, password, nickname) { success, message ->
                        isLoading = false
                        if (success) onRegistered(message) else errorMessage = message
                    }
                }
            },
            enabled = !isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                Text("注册")
            }
        }
        // Going back drops everything typed here, since this screen's state leaves the composition
        // with it.
        TextButton(onClick = onBackToLogin) { Text("已有账号？返回登录") }
    }
}
