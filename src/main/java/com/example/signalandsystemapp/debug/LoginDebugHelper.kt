/*
 * Logs, resets and tests the app's login state for debugging. printLoginStatus logs what
 * LoginPolicyManager and UserManager report, then the raw entries in the "user_prefs" and
 * "login_policy_prefs" preference files, so in-memory and stored values can be compared in logcat.
 * forceClearLoginData logs the user out, empties both files, then sets ALWAYS_SHOW_LOGIN again.
 * testLoginPolicySettings writes each policy and reads it back. Each function catches any
 * Exception and logs it, so none of them throws to its caller.
 */
package com.example.signalandsystemapp.debug

import android.content.Context
import android.util.Log
import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.UserManager

/**
 * 登录调试助手类
 * 用于诊断登录状态问题
 */
class LoginDebugHelper {
    companion object {
        /**
         * Filter logcat by this tag to see every line these helpers write.
         */
        private const val TAG = "LoginDebug"
        
        /**
         * 打印当前登录状态的详细信息
         */
        fun printLoginStatus(context: Context) {
            Log.d(TAG, "=== 登录状态调试信息 ===")
            
            try {
                // 检查登录策略管理器
                val loginPolicyManager = LoginPolicyManager.getInstance(context)
                val loginPolicy = loginPolicyManager.getLoginPolicy()
                val shouldClearOnStart = loginPolicyManager.shouldClearLoginOnStart()
                val autoLogoutOnRestart = loginPolicyManager.isAutoLogoutOnRestart()
                
                Log.d(TAG, "当前登录策略: $loginPolicy")
                Log.d(TAG, "应该清除登录状态: $shouldClearOnStart")
                Log.d(TAG, "重启时自动登出: $autoLogoutOnRestart")
                
                // 检查用户管理器
                val userManager = UserManager.getInstance(context)
                // Reads each holder's current value once; changes after this call are not shown.
                val isLoggedIn = userManager.isLoggedIn.value
                val userInfo = userManager.userInfo.value
                
                Log.d(TAG, "当前登录状态: $isLoggedIn")
                Log.d(TAG, "用户信息: $userInfo")
                
                // 检查SharedPreferences中的具体数据
                val userPrefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                val savedLoggedIn = userPrefs.getBoolean("is_logged_in", false)
                val savedUserName = userPrefs.getString("username", "")
                // A value of 0 means no login time is stored under this key.
                val loginTime = userPrefs.getLong("login_time", 0L)
                
                Log.d(TAG, "SharedPreferences - 登录状态: $savedLoggedIn")
                Log.d(TAG, "SharedPreferences - 用户名: $savedUserName")
                Log.d(TAG, "SharedPreferences - 登录时间: $loginTime")
                
                // 检查登录策略文件
                val policyPrefs = context.getSharedPreferences("login_policy_prefs", Context.MODE_PRIVATE)
                // These defaults only change what is logged when a key is absent; they do not
                // change what LoginPolicyManager returns.
                val savedPolicy = policyPrefs.getString("login_policy", "ALWAYS_SHOW_LOGIN")
                val savedAutoLogout = policyPrefs.getBoolean("auto_logout_on_restart", true)
                
                Log.d(TAG, "策略SharedPreferences - 策略: $savedPolicy")
                Log.d(TAG, "策略SharedPreferences - 自动登出: $savedAutoLogout")
                
            } catch (e: Exception) {
                Log.e(TAG, "获取登录状态信息时出错", e)
            }
            
            Log.d(TAG, "=== 登录状态调试信息结束 ===")
        }
        
        /**
         * 强制清除所有登录数据
         */
        fun forceClearLoginData(context: Context) {
            Log.d(TAG, "强制清除所有登录相关数据")
            
            try {
                // 清除用户管理器数据
                val userManager = UserManager.getInstance(context)
                // logout runs before the files are emptied, so anything it writes to them is wiped
                // by the clear calls that follow.
                userManager.logout()
                
                // 清除所有相关的SharedPreferences
                context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    .edit().clear().apply()
                context.getSharedPreferences("login_policy_prefs", Context.MODE_PRIVATE)
                    .edit().clear().apply()
                
                Log.d(TAG, "所有登录数据已清除")
                
                // 设置为总是显示登录页面
                val loginPolicyManager = LoginPolicyManager.getInstance(context)
                // Written after the clear, so the policy file ends up holding ALWAYS_SHOW_LOGIN
                // instead of staying empty.
                loginPolicyManager.setLoginPolicy(LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN)
                
                Log.d(TAG, "默认登录策略已重新设置")
                
            } catch (e: Exception) {
                Log.e(TAG, "清除登录数据时出错", e)
            }
        }
        
        /**
         * 验证登录策略设置
         */
        fun testLoginPolicySettings(context: Context) {
            Log.d(TAG, "=== 测试登录策略设置 ===")
            
            try {
                val loginPolicyManager = LoginPolicyManager.getInstance(context)
                
                // 测试设置为总是显示登录页面
                loginPolicyManager.setLoginPolicy(LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN)
                Log.d(TAG, "设置策略为ALWAYS_SHOW_LOGIN")
                
                // Reading straight back after the write checks the round trip: the logged policy
                // should match the one just set.
                val currentPolicy = loginPolicyManager.getLoginPolicy()
                val shouldClear = loginPolicyManager.shouldClearLoginOnStart()
                Log.d(TAG, "读取的策略: $currentPolicy, 应该清除: $shouldClear")
                
                // 测试设置为记住登录
                loginPolicyManager.setLoginPolicy(LoginPolicyManager.LoginPolicy.REMEMBER_LOGIN)
                Log.d(TAG, "设置策略为REMEMBER_LOGIN")
                
                val currentPolicy2 = loginPolicyManager.getLoginPolicy()
                val shouldClear2 = loginPolicyManager.shouldClearLoginOnStart()
                Log.d(TAG, "读取的策略: $currentPolicy2, 应该清除: $shouldClear2")
                
                // 恢复默认设置
                loginPolicyManager.setLoginPolicy(LoginPolicyManager.LoginPolicy.ALWAYS_SHOW_LOGIN)
                Log.d(TAG, "恢复策略为ALWAYS_SHOW_LOGIN")
                
            } catch (e: Exception) {
                // If a set or get throws, the rest of the sequence is skipped, and the stored
                // policy may be left as REMEMBER_LOGIN.
                Log.e(TAG, "测试登录策略时出错", e)
            }
            
            Log.d(TAG, "=== 测试登录策略设置结束 ===")
        }
    }
}
