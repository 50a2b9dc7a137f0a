package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.ChangePasswordRequestDto
import com.example.signalandsystemapp.network.dto.LoginRequestDto
import com.example.signalandsystemapp.network.dto.LoginResponseDto
import com.example.signalandsystemapp.network.dto.RegisterRequestDto
import com.example.signalandsystemapp.network.dto.RegisterResponseDto
import com.example.signalandsystemapp.network.dto.UpdateUserRequestDto
import com.example.signalandsystemapp.network.dto.UserDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 用户相关API接口
 */
interface UserApiService {

    /**
     * 用户注册
     */
    @POST("api/auth/register")
    suspend fun register(
        @Body request: RegisterRequestDto
    ): Response<RegisterResponseDto>

    /**
     * 用户登录
     */
    @POST("api/auth/login")
    suspend fun login(
        @Body request: LoginRequestDto
    ): Response<ApiResponseDto<LoginResponseDto>>

    /**
     * 用户登出
     */
    @POST("api/user/logout")
    suspend fun logout(
        @Header("Authorization") token: String
    ): Response<ApiResponseDto<String>>

    /**
     * 获取用户信息
     */
    @GET("api/user/profile")
    suspend fun getUserProfile(
        @Header("Authorization") token: String
    ): Response<ApiResponseDto<UserDto>>

    /**
     * 更新用户信息
     */
    @PUT("api/user/profile")
    suspend fun updateProfile(
        @Header("Authorization") token: String,
        @Body request: UpdateUserRequestDto
    ): Response<ApiResponseDto<UserDto>>

    /**
     * 修改密码
     */
    @POST("api/user/change-password")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Body request: ChangePasswordRequestDto
    ): Response<ApiResponseDto<String>>

    /**
     * 验证令牌
     */
    @GET("api/user/validate-token")
    suspend fun validateToken(
        @Header("Authorization") token: String
    ): Response<ApiResponseDto<UserDto>>
}
