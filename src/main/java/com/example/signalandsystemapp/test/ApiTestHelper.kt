/*
 * Runs manual checks of the account API from app code and reports results only through Logcat
 * under one tag. The quick path runs three steps in order: a reachability probe, a registration
 * with generated credentials, and a login with credentials the caller supplies. A successful login
 * leads on to a profile fetch with the same repository. Each step builds its own UserRepository
 * and catches its own exceptions, so a failing step does not stop the next one. The full path
 * hands all the work to ApiIntegrationTest and only prints the report it returns.
 */
package com.example.signalandsystemapp.test

import android.content.Context
import android.util.Log
import com.example.signalandsystemapp.integration.ApiIntegrationTest
import com.example.signalandsystemapp.repository.UserRepository
import kotlinx.coroutines.runBlocking

object ApiTestHelper {
    private const val TAG = "ApiTestHelper"
    
    /**
     * Blocks the calling thread with runBlocking until every step finishes. Nothing is returned,
     * so results can only be read from the log, and this outer catch only sees exceptions thrown
     * outside the per-step handlers.
     */
    fun runQuickTest(context: Context, username: String, password: String) {
        runBlocking {
            try {
                Log.d(TAG, "开始API连接测试...")
                
                // 测试1: 基本连接测试
                testBasicConnection(context)
                
                // 测试2: 用户注册测试
                testUserRegistration(context)
                
                // 测试3: 用户登录测试
                testUserLogin(context, username, password)
                
                Log.d(TAG, "API连接测试完成")
                
            } catch (e: Exception) {
                // Unlike the per-step handlers, this passes the exception itself, so its stack
                // trace is logged as well as its message.
                Log.e(TAG, "API测试异常: ${e.message}", e)
            }
        }
    }
    
    private suspend fun testBasicConnection(context: Context) {
        Log.d(TAG, "=== 测试网络连接 ===")
        
        try {
            val repository = UserRepository(context)
            
            // 尝试一个简单的API调用来测试连接
            val result = repository.register(
                "",  // 空用户名应该触发验证错误，但能证明连接正常
                "",
                "",
                "000000"
            )
            
            if (result.isSuccess) {
                Log.i(TAG, "✅ 网络连接正常")
            } else {
                val errorMessage = result.exceptionOrNull()?.message ?: ""
                // A failure counts as "no connection" if it is an I/O error (server unreachable) or
                // its message contains 网络, 连接 or the exact lowercase "timeout". Any other error,
                // including one with no message, is logged as the server having answered.
                if (result.exceptionOrNull() is java.io.IOException || errorMessage.contains("网络") || errorMessage.contains("连接") || errorMessage.contains("timeout")) {
                    Log.e(TAG, "❌ 网络连接失败: $errorMessage")
                } else {
                    Log.i(TAG, "✅ 网络连接正常 (收到服务器响应): $errorMessage")
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ 网络连接异常: ${e.message}")
        }
    }
    
    private suspend fun testUserRegistration(context: Context) {
        Log.d(TAG, "=== 测试用户注册 ===")
        
        try {
            val repository = UserRepository(context)
            
            // 使用测试数据
            val testUsername = "testuser_${System.currentTimeMillis()}"
            // The username and the email each read the clock separately, so their numeric suffixes
            // can differ by a millisecond. The timestamp keeps repeated runs from reusing the same
            // name.
            val testEmail = "test${System.currentTimeMillis()}@example.com"
            val testPassword = "Test123456"
            val testCaptcha = "000000"
            
            Log.d(TAG, "注册测试用户: $testUsername")
            
            val result = repository.register(testUsername, testEmail, testPassword, testCaptcha)
            
            if (result.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked just before.
                val response = result.getOrThrow()
                Log.i(TAG, "✅ 注册成功: ${response.message}")
                Log.d(TAG, "注册响应详情: $response")
            } else {
                val error = result.exceptionOrNull()
                Log.w(TAG, "ℹ️ 注册响应: ${error?.message}")
                // 即使注册失败也要看具体的错误信息
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ 注册测试异常: ${e.message}")
        }
    }
    
    private suspend fun testUserLogin(context: Context, testUsername: String, testPassword: String) {
        Log.d(TAG, "=== 测试用户登录 ===")
        
        try {
            val repository = UserRepository(context)
            
            // 使用调用方提供的账户进行测试
            Log.d(TAG, "尝试登录用户: $testUsername")
            
            val result = repository.login(testUsername, testPassword)
            
            // The profile fetch runs only after a successful login. It receives this same
            // repository instance, so it sees whatever state the login call left in it.
            if (result.isSuccess) {
                val response = result.getOrThrow()
                Log.i(TAG, "✅ 登录成功: ${response.message}")
                Log.d(TAG, "登录响应详情: $response")
                
                // 测试获取用户信息
                testGetUserProfile(repository)
                
            } else {
                val error = result.exceptionOrNull()
                Log.w(TAG, "ℹ️ 登录响应: ${error?.message}")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ 登录测试异常: ${e.message}")
        }
    }
    
    private suspend fun testGetUserProfile(userRepository: UserRepository) {
        Log.d(TAG, "=== 测试获取用户信息 ===")
        
        try {
            val result = userRepository.getUserProfile()
            
            if (result.isSuccess) {
                val userInfo = result.getOrThrow()
                // Only the username is printed at info level, while the whole object goes to debug
                // through its toString.
                Log.i(TAG, "✅ 获取用户信息成功: ${userInfo.username}")
                Log.d(TAG, "用户信息详情: $userInfo")
            } else {
                val error = result.exceptionOrNull()
                Log.w(TAG, "ℹ️ 获取用户信息响应: ${error?.message}")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "❌ 获取用户信息异常: ${e.message}")
        }
    }
    
    fun runFullIntegrationTest(context: Context) {
        runBlocking {
            try {
                Log.d(TAG, "开始完整集成测试...")
                // All test logic and every pass or fail decision live in ApiIntegrationTest; this
                // method only formats the report it returns.
                val integrationTest = ApiIntegrationTest(context)
                val report = integrationTest.runFullIntegrationTest()
                
                Log.i(TAG, "=== 集成测试报告 ===")
                Log.i(TAG, "总体状态: ${if (report.overallSuccess) "✅ 成功" else "❌ 失败"}")
                Log.i(TAG, "摘要: ${report.summary}")
                
                // Each entry is destructured into a name and a result, and one line is printed per
                // test in the order the collection yields them.
                report.tests.forEach { (testName, result) ->
                    val status = if (result.success) "✅" else "❌"
                    Log.i(TAG, "$status $testName: ${result.message}")
                }
                
            } catch (e: Exception) {
                Log.e(TAG, "完整集成测试异常: ${e.message}", e)
            }
        }
    }
}
