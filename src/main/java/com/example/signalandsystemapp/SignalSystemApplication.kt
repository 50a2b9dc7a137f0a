/*
 * Application subclass whose startup first initializes the shared ApiClient with the application
 * context and ApiConfig.BASE_URL. It then asks LoginPolicyManager whether saved login data must be
 * dropped, and logs out through UserManager if so.
 */
package com.example.signalandsystemapp

import android.app.Application

import com.example.signalandsystemapp.manager.LoginPolicyManager
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.network.ApiConfig
import com.example.signalandsystemapp.network.client.ApiClient

class SignalSystemApplication : Application() {
    
    override fun onCreate() {
        super.onCreate()
        
        // 初始化网络层
        initializeApiClient()
        
        // 根据登录策略处理应用启动时的登录状态
        handleLoginPolicyOnStart()
    }
    
    private fun initializeApiClient() {
        ApiClient.getInstance().initialize(this, ApiConfig.BASE_URL, false)
    }
    
    /**
     * 根据登录策略处理应用启动时的登录状态
     */
    private fun handleLoginPolicyOnStart() {
        try {
            val loginPolicyManager = LoginPolicyManager.getInstance(this)
            
            // 如果设置为每次启动都重新登录，则清除已保存的登录信息
            if (loginPolicyManager.shouldClearLoginOnStart()) {
                // Logout runs on every launch while the policy returns true. Otherwise the saved
                // login state is left untouched.
                UserManager.getInstance(this).logout()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 如果出错，不阻止应用启动
        }
    }
}
