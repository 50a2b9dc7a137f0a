package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.LearningProgressRequestDto
import com.example.signalandsystemapp.network.dto.LearningProgressResponseDto
import com.example.signalandsystemapp.network.dto.UserProgressDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 学习进度API服务接口
 */
interface LearningApiService {
    
    /**
     * 获取用户进度
     * @param token 认证令牌
     * @return 用户进度列表
     */
    @GET("api/learning/progress")
    suspend fun getUserProgress(
        @Header("Authorization") token: String
    ): Response<ApiResponseDto<List<UserProgressDto>>>
    
    /**
     * 获取特定主题的进度
     * @param token 认证令牌
     * @param topicId 主题ID
     * @return 特定主题的进度
     */
    @GET("api/learning/progress/{topicId}")
    suspend fun getTopicProgress(
        @Header("Authorization") token: String,
        @Path("topicId") topicId: String
    ): Response<ApiResponseDto<UserProgressDto?>>
    
    /**
     * 更新用户进度
     * @param token 认证令牌
     * @param request 进度更新请求
     * @return 更新后的进度
     */
    @POST("api/learning/progress")
    suspend fun updateProgress(
        @Header("Authorization") token: String,
        @Body request: LearningProgressRequestDto
    ): Response<LearningProgressResponseDto>
    
    /**
     * 重置主题进度
     * @param token 认证令牌
     * @param topicId 主题ID
     * @return 操作结果
     */
    @DELETE("api/learning/progress/{topicId}")
    suspend fun resetProgress(
        @Header("Authorization") token: String,
        @Path("topicId") topicId: String
    ): Response<ApiResponseDto<String>>
}
