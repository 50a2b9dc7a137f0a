/*
 * Keeps the login policy, a restart-logout flag and a session timeout in a private preferences
 * file, reached through one shared instance. Each getter falls back to a default when nothing is
 * stored: REMEMBER_LOGIN, true and 60. shouldClearLoginOnStart reads the stored policy, and for
 * one policy the restart flag, to decide whether a saved login should be dropped at start. Setters
 * write with apply, so later reads on the same preferences object see the new value at once.
 */
package com.example.signalandsystemapp.manager

import android.content.Context
import android.content.SharedPreferences

/**
 * 登录策略管理器
 */
class LoginPolicyManager private constructor(private val context: Context) {

    /**
     * All three settings live in this one file, separate from any other preferences file the app
     * uses.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "login_policy_prefs"
        private const val KEY_LOGIN_POLICY = "login_policy"
        private const val KEY_AUTO_LOGOUT_ON_RESTART = "auto_logout_on_restart"
        private const val KEY_SESSION_TIMEOUT_MINUTES = "session_timeout_minutes"

        @Volatile
        private var INSTANCE: LoginPolicyManager? = null

        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances. The application context is kept rather than the caller's context.
        fun getInstance(context: Context): LoginPolicyManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LoginPolicyManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * 登录策略枚举
     */
    enum class LoginPolicy {
        ALWAYS_SHOW_LOGIN,      // 每次启动都要求登录
        REMEMBER_LOGIN,         // 记住登录状态（默认）
        AUTO_LOGOUT_ON_EXIT     // 退出时自动登出
    }

    /**
     * 获取当前登录策略
     */
    fun getLoginPolicy(): LoginPolicy {
        // A missing key yields REMEMBER_LOGIN's name, so a fresh install reports REMEMBER_LOGIN.
        val policyName = prefs.getString(KEY_LOGIN_POLICY, LoginPolicy.REMEMBER_LOGIN.name)
        // A stored name with no matching constant, e.g. "OLD_POLICY", makes valueOf throw
        // IllegalArgumentException, which is mapped to REMEMBER_LOGIN instead of failing.
        return try {
            LoginPolicy.valueOf(policyName ?: LoginPolicy.REMEMBER_LOGIN.name)
        } catch (e: IllegalArgumentException) {
            LoginPolicy.REMEMBER_LOGIN
        }
    }

    /**
     * 设置登录策略
     */
    fun setLoginPolicy(policy: LoginPolicy) {
        prefs.edit().putString(KEY_LOGIN_POLICY, policy.name).apply()
    }

    /**
     * 是否在应用重启时自动登出
     */
    fun isAutoLogoutOnRestart(): Boolean {
        // Defaults to true when never set. It only affects the result of shouldClearLoginOnStart
        // under AUTO_LOGOUT_ON_EXIT.
        return prefs.getBoolean(KEY_AUTO_LOGOUT_ON_RESTART, true)
    }

    /**
     * 设置应用重启时自动登出
     */
    fun setAutoLogoutOnRestart(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_AUTO_LOGOUT_ON_RESTART, enabled).apply()
    }

    /**
     * 获取会话超时时间（分钟）
     */
    fun getSessionTimeoutMinutes(): Int {
        return prefs.getInt(KEY_SESSION_TIMEOUT_MINUTES, 60) // 默认60分钟
    }

    /**
     * 设置会话超时时间（分钟）
     */
    fun setSessionTimeoutMinutes(minutes: Int) {
        // Any Int is stored as given. Zero and negative values are not checked here.
        prefs.edit().putInt(KEY_SESSION_TIMEOUT_MINUTES, minutes).apply()
    }

    /**
     * 根据当前策略判断是否应该清除登录状态
     */
    fun shouldClearLoginOnStart(): Boolean {
        // The when is exhaustive over the enum, so adding a policy constant requires a branch
        // here.
        return when (getLoginPolicy()) {
            LoginPolicy.ALWAYS_SHOW_LOGIN -> true
            LoginPolicy.REMEMBER_LOGIN -> false
            // Example: with AUTO_LOGOUT_ON_EXIT stored and the flag never set, the flag defaults
            // to true, so this returns true.
            LoginPolicy.AUTO_LOGOUT_ON_EXIT -> isAutoLogoutOnRestart()
        }
    }
}
