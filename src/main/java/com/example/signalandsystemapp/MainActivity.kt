package com.example.signalandsystemapp

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.signalandsystemapp.debug.LoginDebugHelper
import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.ui.theme.SignalandsystemappTheme
import com.example.signalandsystemapp.util.LanguageManager

class MainActivity : ComponentActivity() {
    /**
     * Wraps the base context with the chosen language before super, so resources resolve in that
     * language from the start. A null context is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.let { LanguageManager.applyLanguage(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("MainActivity", "onCreate started")
        
        // 初始化管理器
        try {
            // Managers are set up before setContent so the login policy and the status printout
            // see them. Any exception here is only logged, and the UI is still shown.
            Log.d("MainActivity", "Initializing MembershipManager")
            MembershipManager.getInstance(this)
            Log.d("MainActivity", "MembershipManager initialized successfully")
            
            Log.d("MainActivity", "Initializing UserManager")
            UserManager.getInstance(this)
            Log.d("MainActivity", "UserManager initialized successfully")
            
            // 应用登录策略
            Log.d("MainActivity", "Applying login policy")
            // Runs after UserManager is created because the policy may log the user out through
            // it.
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
            // Collected with the lifecycle, so the screen gets login state changes only while the
            // activity is at least started.
            val isLoggedIn = userManager.isLoggedIn().collectAsStateWithLifecycle()
            // remember keeps this flag across recompositions but not across configuration changes.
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
            
            // When the policy asks for it, any stored login is dropped on every start, and the
            // user must sign in again.
            if (shouldClear) {
                Log.d("MainActivity", "Login policy requires clearing login state")
                val userManager = UserManager.getInstance(this)
                // The before and after values show whether logout reached the isLoggedIn state.
                Log.d("MainActivity", "清除前的登录状态: ${userManager.isLoggedIn().value}")
                userManager.logout()
                Log.d("MainActivity", "清除后的登录状态: ${userManager.isLoggedIn().value}")
                Log.d("MainActivity", "Login state cleared successfully")
            } else {
                Log.d("MainActivity", "Login policy allows keeping login state")
            }
        } catch (e: Exception) {
            // A policy failure is only logged. The existing login state is then kept.
            Log.e("MainActivity", "Error applying login policy", e)
            e.printStackTrace()
        }
    }


}
