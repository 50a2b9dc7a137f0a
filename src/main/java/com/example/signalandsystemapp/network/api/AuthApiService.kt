package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.AuthResponse
import com.example.signalandsystemapp.network.dto.HealthResponse
import com.example.signalandsystemapp.network.dto.LoginRequest
import com.example.signalandsystemapp.network.dto.RegisterRequest
import com.example.signalandsystemapp.network.dto.UserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 认证API接口
 */
interface AuthApiService {
    
    /**
     * 用户注册
     */
    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>
    
    /**
     * 用户登录
     */
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>
    
    /**
     * 获取当前用户信息
     */
    @GET("api/auth/me")
    suspend fun getCurrentUser(@Header("Authorization") authorization: String): Response<UserResponse>
    
    /**
     * 健康检查
     */
    @GET("api/health")
    suspend fun healthCheck(): Response<HealthResponse>
}
