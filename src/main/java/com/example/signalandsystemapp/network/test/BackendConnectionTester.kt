/*
 * Checks that the backend responds and behaves as expected by sending real requests through the
 * Retrofit user service. Each check turns the outcome into either a boolean or a (success,
 * message) pair. Each check switches to the IO dispatcher and catches every exception, so callers
 * never see a network failure thrown. runFullTest runs the health, login and register checks one
 * after another. It collects their results into a text report, counts the passes and logs the
 * report before returning it.
 */
package com.example.signalandsystemapp.network.test

import android.content.Context
import android.util.Log
import com.example.signalandsystemapp.network.ApiConfig
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.dto.LoginRequestDto
import com.example.signalandsystemapp.network.dto.RegisterRequestDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 后端连接测试工具类
 * 用于验证前端与后端的连接和通信
 */
object BackendConnectionTester {

    private const val TAG = "BackendTest"

    /**
     * 测试后端服务器连接
     */
    suspend fun testHealthCheck(): Boolean = withContext(Dispatchers.IO) {
        try {
            // Uses the getter without a Context, unlike the login and register checks.
            val userApiService = RetrofitClient.getUserApiService()

            // 尝试调用任意一个API来测试连接
            val response = userApiService.validateToken("test")

            Log.d(TAG, "健康检查响应: ${response.code()}")

            // 即使返回401未授权，也说明服务器是在运行的
            response.code() == 401 || response.code() == 200
        } catch (e: Exception) {
            Log.e(TAG, "健康检查失败", e)
            // Timeouts, connection errors and parsing failures all end up here as false.
            false
        }
    }

    /**
     * 测试登录接口（账号由调用方提供）
     */
    suspend fun testLogin(
        context: Context,
        usernameOrEmail: String,
        password: String
    ): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        try {
            val request = LoginRequestDto(usernameOrEmail, password)
            val response = RetrofitClient.getUserApiService(context).login(request)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Every step is null-safe, so a successful status with an empty body still reports
                // success, with "null" shown as the token.
                val loginData = apiResponse?.data
                val token = loginData?.token
                Log.d(TAG, "✅ 登录成功")
                // Only the first 20 characters of the token are logged and returned; a shorter
                // token is shown whole.
                Log.d(TAG, "Token: ${token?.take(20)}...")
                Log.d(TAG, "用户: ${loginData?.user?.username}")
                Pair(true, "登录成功，Token: ${token?.take(20)}...")
            } else {
                // string() consumes the OkHttp error body, so it is read once and reused for
                // logging.
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "❌ 登录失败: ${response.code()} - $errorBody")
                // The returned message carries only the status code; the body text goes to the log
                // only.
                Pair(false, "登录失败: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 登录异常", e)
            Pair(false, "登录异常: ${e.message}")
        }
    }

    /**
     * 测试注册接口
     */
    suspend fun testRegister(
        context: Context,
        username: String = "testuser${System.currentTimeMillis()}",
        email: String = "test${System.currentTimeMillis()}@example.com",
        password: String = "test123456"
    ): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        try {
            val request = RegisterRequestDto(
                username = username,
                password = password,
                confirmPassword = password,
                email = email,
                verificationCode = "000000"  // 测试用固定验证码
            )
            // Success is judged by HTTP status alone; the response body is never inspected.
            val response = RetrofitClient.getUserApiService(context).register(request)

            if (response.isSuccessful) {
                Log.d(TAG, "✅ 注册成功")
                Log.d(TAG, "用户: $username")
                Pair(true, "注册成功: $username")
            } else {
                val errorBody = response.errorBody()?.string()
                Log.e(TAG, "❌ 注册失败: ${response.code()} - $errorBody")
                Pair(false, "注册失败: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 注册异常", e)
            Pair(false, "注册异常: ${e.message}")
        }
    }

    /**
     * 运行完整的连接测试（登录测试用调用方提供的账号）
     */
    suspend fun runFullTest(context: Context, usernameOrEmail: String, password: String): String = withContext(Dispatchers.IO) {
        val results = StringBuilder()
        results.appendLine("=================================")
        results.appendLine("后端连接测试报告")
        results.appendLine("=================================")
        results.appendLine()

        // 测试1: 健康检查
        results.appendLine("1. 健康检查测试")
        // The checks run one after another, and a failed health check does not stop the later
        // ones.
        val healthCheckResult = testHealthCheck()
        results.appendLine(if (healthCheckResult) "✅ 通过" else "❌ 失败")
        results.appendLine()

        // 测试2: 登录测试
        results.appendLine("2. 登录接口测试")
        val (loginSuccess, loginMsg) = testLogin(context, usernameOrEmail, password)
        results.appendLine(if (loginSuccess) "✅ $loginMsg" else "❌ $loginMsg")
        results.appendLine()

        // 测试3: 注册测试
        results.appendLine("3. 注册接口测试")
        // Registration always uses the defaults, so every successful full run creates a new
        // account.
        val (registerSuccess, registerMsg) = testRegister(context)
        results.appendLine(if (registerSuccess) "✅ $registerMsg" else "❌ $registerMsg")
        results.appendLine()

        // 总结
        results.appendLine("=================================")
        // Counts the true values, so health true, login false and register true gives 2/3.
        val passCount = listOf(healthCheckResult, loginSuccess, registerSuccess).count { it }
        results.appendLine("测试结果: $passCount/3 通过")
        results.appendLine("=================================")

        val finalReport = results.toString()
        Log.i(TAG, finalReport)
        finalReport
    }

    /**
     * 获取当前API配置信息（诊断用）
     */
    fun getDiagnosticInfo(): String {
        // Only BASE_URL is read at runtime; the rest is fixed hint text.
        return """
            📱 Android前端配置
            ==================
            BASE_URL: ${ApiConfig.BASE_URL}
            
            💡 提示:
            - 模拟器请使用: http://10.0.2.2:8080/
            - USB真机请执行: adb reverse tcp:8080 tcp:8080
            - WiFi真机请使用实际IP: http://192.168.x.x:8080/
            
            🔧 后端服务器:
            - 地址: http://localhost:8080
            - 健康检查: http://localhost:8080/actuator/health
            - API文档: http://localhost:8080/swagger-ui.html
        """.trimIndent()
    }
}
