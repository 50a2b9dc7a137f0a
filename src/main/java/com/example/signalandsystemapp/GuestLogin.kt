/*
 * Signs in as a guest without any server call: a placeholder token stamped with the current
 * milliseconds goes into signal_system_prefs, a guest login record goes into user_prefs, and
 * UserManager then re-checks the login state on the main thread. Exceptions are only logged, so
 * the caller is never told of a failure.
 */
package com.example.signalandsystemapp

import android.util.Log
import com.example.signalandsystemapp.manager.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 游客登录函数
 */
suspend fun guestLogin(activity: MainActivity, userManager: UserManager) {
    try {
        // 保存游客 token（用于游客模式）
        val guestToken = "guest_mode_" + System.currentTimeMillis()
        val prefs = activity.getSharedPreferences("signal_system_prefs", android.content.Context.MODE_PRIVATE)
        prefs.edit().putString("auth_token", guestToken).commit()
        Log.d("MainActivity", "Guest token saved: $guestToken")
        // 保存游客登录状态
        val userPrefs = activity.getSharedPreferences("user_prefs", android.content.Context.MODE_PRIVATE)
        userPrefs.edit().apply {
            putBoolean("is_logged_in", true)
            putString("username", "游客")
            putLong("login_time", System.currentTimeMillis())
            putBoolean("is_guest", true) // 标记为游客模式
        }.commit()
        Log.d("MainActivity", "Guest login state saved")
        // 更新UserManager状态
        withContext(Dispatchers.Main) {
            userManager.checkLoginStatus()
            Log.d("MainActivity", "Guest mode login complete, isLoggedIn: ${userManager.isLoggedIn.value}")
        }
    } catch (e: Exception) {
        Log.e("MainActivity", "Guest login error", e)
    }
}
