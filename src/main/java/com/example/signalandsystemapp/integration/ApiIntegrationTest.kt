/*
 * Runs end-to-end checks of the app's backend through the user and analysis repositories and
 * gathers the outcomes into one report. Each suspend test wraps its calls in a try block, so any
 * Exception comes back as a failed TestResult with a Chinese status message instead of
 * propagating. Both tests share one UserRepository, and the analysis test checks its isLoggedIn.
 * That makes the order matter: runFullIntegrationTest runs the network, auth and analysis tests in
 * that sequence.
 */
package com.example.signalandsystemapp.integration

import android.content.Context
import com.example.signalandsystemapp.repository.AnalysisRepository
import com.example.signalandsystemapp.repository.UserRepository

/**
 * API集成测试工具
 * 用于测试前端与后端API的对接情况
 */
class ApiIntegrationTest(private val context: Context) {
    
    /**
     * Created once per instance and reused by every test, so login state set during the auth flow
     * is the state the analysis test later checks.
     */
    private val userRepository = UserRepository(context)
    private val analysisRepository = AnalysisRepository(context)
    
    /**
     * 测试用户认证流程
     */
    suspend fun testUserAuthFlow(): TestResult {
        try {
            // 1. 测试注册
            val testUsername = "testuser_${System.currentTimeMillis()}"
            // The millisecond timestamp makes each run's username and email differ, so repeated
            // runs do not register the same account twice.
            val testEmail = "test${System.currentTimeMillis()}@example.com"
            val testPassword = "Test123456"
            val testVerificationCode = "000000"
            
            val registerResult = userRepository.register(
                testUsername,
                testEmail,
                testPassword,
                testVerificationCode
            )
            
            // Each stage returns at the first failure and names that stage. If the exception has
            // no message, the interpolation prints "null".
            if (registerResult.isFailure) {
                return TestResult(
                    success = false,
                    message = "注册失败: ${registerResult.exceptionOrNull()?.message}"
                )
            }
            
            // 2. 测试登录
            val loginResult = userRepository.login(testUsername, testPassword)
            
            if (loginResult.isFailure) {
                return TestResult(
                    success = false,
                    message = "登录失败: ${loginResult.exceptionOrNull()?.message}"
                )
            }
            
            // 3. 测试获取用户信息
            val profileResult = userRepository.getUserProfile()
            
            if (profileResult.isFailure) {
                return TestResult(
                    success = false,
                    message = "获取用户信息失败: ${profileResult.exceptionOrNull()?.message}"
                )
            }
            
            // Reached only when register, login and getUserProfile all succeeded.
            return TestResult(
                success = true,
                message = "用户认证流程测试通过: 注册、登录、获取信息均成功"
            )
            
        } catch (e: Exception) {
            return TestResult(
                success = false,
                message = "测试异常: ${e.message}"
            )
        }
    }
    
    /**
     * 测试信号分析功能
     */
    suspend fun testSignalAnalysis(): TestResult {
        // Like the auth test, failures are reported as results instead of thrown.
        try {
            // 检查是否已登录
            if (!userRepository.isLoggedIn) {
                return TestResult(
                    success = false,
                    message = "用户未登录，无法测试分析功能"
                )
            }
            
            // 生成测试信号数据
            val testSignal = (0..99).map { i ->
                Math.sin(2.0 * Math.PI * i / 10.0)
            }
            
            // The samples above are sin(2πi/10) for i in 0..99, so the period is 10 samples and
            // there are 10 full cycles. For example, i=0 gives 0 and i=1 gives about 0.588.
            val parameters = mapOf(
                "frequency" to 1.0,
                "amplitude" to 1.0,
                "samplingRate" to 100.0
            )
            
            // 测试信号分析
            val analysisResult = analysisRepository.analyzeSignal(
                "continuous",
                "fourier",
                parameters,
                testSignal
            )
            
            // History is fetched only after a successful submit. Either failure ends the test with
            // its stage named.
            if (analysisResult.isFailure) {
                return TestResult(
                    success = false,
                    message = "信号分析失败: ${analysisResult.exceptionOrNull()?.message}"
                )
            }
            
            // 测试获取分析历史
            val historyResult = analysisRepository.getAnalysisHistory()
            
            if (historyResult.isFailure) {
                return TestResult(
                    success = false,
                    message = "获取分析历史失败: ${historyResult.exceptionOrNull()?.message}"
                )
            }
            
            return TestResult(
                success = true,
                message = "信号分析功能测试通过: 提交分析、获取历史均成功"
            )
            
        } catch (e: Exception) {
            return TestResult(
                success = false,
                message = "测试异常: ${e.message}"
            )
        }
    }
    
    /**
     * 测试网络连接
     */
    suspend fun testNetworkConnection(): TestResult {
        // The inputs are deliberately invalid. A rejection from the server still proves it was
        // reached, so only network-like failures count as a failed connection.
        return try {
            // 尝试注册接口，使用无效数据应该返回验证错误而不是网络错误
            val result = userRepository.register("", "invalid", "123", "000000")
            
            if (result.isFailure) {
                // With no message, only the IOException check can mark the failure as a network
                // error.
                val error = result.exceptionOrNull()?.message ?: ""
                // An I/O error (server unreachable) or a message containing "连接", "网络" or "timeout"
                // counts as a network failure. Any other error text is treated as a server response.
                if (result.exceptionOrNull() is java.io.IOException || error.contains("连接") || error.contains("网络") || error.contains("timeout")) {
                    TestResult(
                        success = false,
                        message = "网络连接失败: $error"
                    )
                } else {
                    // Any other failure, such as a validation error, is read as a reply from a
                    // reachable server.
                    TestResult(
                        success = true,
                        message = "网络连接正常: 服务器可达"
                    )
                }
            } else {
                TestResult(
                    success = true,
                    message = "网络连接正常"
                )
            }
        } catch (e: Exception) {
            TestResult(
                success = false,
                message = "网络连接测试异常: ${e.message}"
            )
        }
    }
    
    /**
     * 运行完整的集成测试
     */
    suspend fun runFullIntegrationTest(): IntegrationTestReport {
        // Pairs keep each test's display name next to its result, in run order.
        val results = mutableListOf<Pair<String, TestResult>>()
        
        // 测试网络连接
        results.add("网络连接" to testNetworkConnection())
        
        // 测试用户认证
        results.add("用户认证" to testUserAuthFlow())
        
        // 测试信号分析
        results.add("信号分析" to testSignalAnalysis())
        
        // For example, if 2 of 3 tests pass, the summary reads 2/3 and overallSuccess is false. It
        // is true only when every test passed.
        val successCount = results.count { it.second.success }
        val allPassed = successCount == results.size
        
        return IntegrationTestReport(
            tests = results,
            overallSuccess = allPassed,
            summary = "集成测试完成: $successCount/${results.size} 项测试通过"
        )
    }
}
