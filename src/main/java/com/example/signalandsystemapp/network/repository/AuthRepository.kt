/*
 * Wraps AuthApiService calls in Result values so callers never see an exception from the network
 * layer. register and login build request DTOs, send them and pass the body to handleAuthResponse,
 * which stores any returned token through ApiClient. getCurrentUser reads that stored token back
 * and sends it as an explicit Bearer header. healthCheck needs no token. logout only clears the
 * local token and makes no server call.
 */
package com.example.signalandsystemapp.network.repository

import com.example.signalandsystemapp.network.api.AuthApiService
import com.example.signalandsystemapp.network.client.ApiClient
import com.example.signalandsystemapp.network.dto.AuthResponse
import com.example.signalandsystemapp.network.dto.HealthResponse
import com.example.signalandsystemapp.network.dto.LoginRequest
import com.example.signalandsystemapp.network.dto.RegisterRequest
import com.example.signalandsystemapp.network.dto.User

/**
 * 认证仓库：注册、登录、当前用户、登出和健康检查。
 * 每个方法都返回 Result；注册或登录成功时令牌经 ApiClient 保存。
 */
class AuthRepository {
    private val apiClient = ApiClient.getInstance()
    /**
     * The service is taken from the shared ApiClient once, when the repository is constructed.
     */
    private val apiService: AuthApiService = apiClient.getAuthApiService()

    /**
     * 用户注册
     */
    suspend fun register(username: String, email: String, password: String, nickname: String? = null): Result<AuthResponse> {
        return try {
            val response = apiService.register(RegisterRequest(username, email, password, nickname))
            // The HTTP message passed here is used only when the body is null; Retrofit leaves the
            // body null for a non-2xx reply.
            handleAuthResponse(response.body(), "注册失败: ${response.message()}")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 用户登录
     */
    suspend fun login(email: String, password: String): Result<AuthResponse> {
        return try {
            val response = apiService.login(LoginRequest(email, password))
            handleAuthResponse(response.body(), "登录失败: ${response.message()}")
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 成功时保存令牌；失败时带回服务器的消息
     */
    private fun handleAuthResponse(authResponse: AuthResponse?, httpError: String): Result<AuthResponse> {
        // The checks run in this order: null body first, then the server's success flag, and only
        // then is the token saved. A failed reply therefore never overwrites the stored token.
        if (authResponse == null) return Result.failure(Exception(httpError))
        if (!authResponse.success) return Result.failure(Exception(authResponse.message))
        // A successful reply without a token still counts as success; in that case the previously
        // stored token stays.
        authResponse.token?.let { apiClient.saveAuthToken(it) }
        return Result.success(authResponse)
    }

    /**
     * 获取当前用户信息
     */
    suspend fun getCurrentUser(): Result<User> {
        return try {
            val authToken = apiClient.getAuthToken()
            // An empty token fails at once without any network call.
            if (authToken.isEmpty()) {
                return Result.failure(Exception("未找到认证token"))
            }
            val response = apiService.getCurrentUser("Bearer $authToken")
            val userResponse = response.body()
            // Success needs all four conditions: an HTTP success, a body, the body's success flag
            // and a non-null user.
            if (response.isSuccessful && userResponse != null && userResponse.success && userResponse.user != null) {
                Result.success(userResponse.user!!)
            } else {
                // The server's message is preferred; when there is no body, the HTTP reason phrase
                // is used instead.
                Result.failure(Exception(userResponse?.message ?: "获取用户信息失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 健康检查
     */
    suspend fun healthCheck(): Result<HealthResponse> {
        return try {
            val response = apiService.healthCheck()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                // The status code is included so a failing reply can be told apart, e.g. a 503
                // versus a 404.
                Result.failure(Exception("健康检查失败: ${response.code()} ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 登出：清除本地令牌
     */
    fun logout() {
        apiClient.clearAuthToken()
    }

    /**
     * 是否已登录（本地有令牌）
     */
    fun isLoggedIn(): Boolean = apiClient.isLoggedIn()
}
