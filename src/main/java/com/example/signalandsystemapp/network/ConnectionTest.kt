/*
 * Runs manual connectivity checks against the backend at ApiConfig.BASE_URL and reports each
 * outcome through println instead of returning it. testConnection sets up the ApiClient singleton,
 * runs the repository health check in a coroutine on the caller's scope, and prints either the
 * server details or a checklist of likely causes. testFullApiFlow calls the example health,
 * register, login and current-user calls in that order, with a one-second pause between them.
 * quickHealthCheck only formats a status line from the configured URL and makes no network call.
 */
package com.example.signalandsystemapp.network

import android.content.Context
import com.example.signalandsystemapp.examples.ApiUsageExample
import com.example.signalandsystemapp.network.client.ApiClient
import com.example.signalandsystemapp.network.repository.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 快速连接测试工具
 * 用于验证Android端与后端的连通性
 */
class ConnectionTest {
    
    companion object {
        
        /**
         * 测试与后端的基本连接
         * 使用示例:
         * ConnectionTest.testConnection(context, scope)
         */
        fun testConnection(context: Context, scope: CoroutineScope) {
            // 初始化API客户端 (使用 ApiConfig.BASE_URL)
            ApiClient.getInstance().initialize(context, ApiConfig.BASE_URL, true)
            
            val authRepository = AuthRepository()
            
            // The work runs on whatever dispatcher the caller's scope uses, and each block of
            // output is moved to the main dispatcher with withContext.
            scope.launch {
                try {
                    println("🔄 开始连接测试...")
                    println("📡 目标服务器: ${ApiConfig.BASE_URL}")
                    
                    // 测试健康检查接口
                    val result = authRepository.healthCheck()
                    
                    // healthCheck yields a Result, so only one of the onSuccess and onFailure
                    // blocks runs for a given call.
                    result.onSuccess { health ->
                        withContext(Dispatchers.Main) {
                            println("✅ 连接成功!")
                            // A null status prints as "OK", and the user-count line appears only
                            // when totalUsers is non-null.
                            println("📊 服务器状态: ${health.status ?: "OK"}")
                            println("🕒 时间戳: ${health.timestamp}")
                            println("📋 消息: ${health.message}")
                            health.totalUsers?.let { 
                                println("👥 用户总数: $it")
                            }
                            println("🎉 Android应用已成功连接到后端!")
                        }
                    }
                    
                    result.onFailure { error ->
                        withContext(Dispatchers.Main) {
                            println("❌ 连接失败!")
                            println("🚨 错误信息: ${error.message}")
                            println("💡 请检查:")
                            println("   1. 后端服务器是否在运行 (localhost:3000)")
                            println("   2. 网络权限是否已添加")
                            println("   3. 如使用真机，IP地址是否正确")
                        }
                    }
                    
                } catch (e: Exception) {
                    // This catch handles exceptions thrown outside the Result, such as ones raised
                    // directly by healthCheck, not failures returned wrapped inside the Result.
                    withContext(Dispatchers.Main) {
                        println("💥 连接测试异常: ${e.message}")
                    }
                }
            }
        }
        
        /**
         * 完整API流程测试
         * 健康检查 -> 注册 -> 登录 -> 获取用户信息
         */
        fun testFullApiFlow(context: Context, scope: CoroutineScope) {
            val apiExample = ApiUsageExample()
            
            // The return values of the four example calls are not inspected, so no step is skipped
            // because of an earlier step's outcome, and the fixed 1000 ms delays are the only
            // spacing between them.
            scope.launch {
                println("🚀 开始完整API流程测试...")
                
                // 1. 健康检查
                println("1️⃣ 执行健康检查...")
                apiExample.healthCheckExample(scope)
                
                // 延迟1秒
                kotlinx.coroutines.delay(1000)
                
                // 2. 注册测试用户
                println("2️⃣ 注册测试用户...")
                apiExample.registerExample(scope)
                
                kotlinx.coroutines.delay(1000)
                
                // 3. 登录
                println("3️⃣ 用户登录...")
                apiExample.loginExample(scope)
                
                kotlinx.coroutines.delay(1000)
                
                // 4. 获取用户信息
                println("4️⃣ 获取用户信息...")
                apiExample.getCurrentUserExample(scope)
                
                println("✨ 完整API流程测试完成!")
            }
        }
        
        /**
         * 快速诊断工具
         */
        fun quickHealthCheck(context: Context): String {
            // The try body only interpolates ApiConfig.BASE_URL into a string, so the catch branch
            // is reached only if reading that value throws.
            return try {
                "🟢 配置正常 - 后端地址: ${ApiConfig.BASE_URL}"
                
            } catch (e: Exception) {
                "🔴 配置异常: ${e.message}"
            }
        }
    }
}
