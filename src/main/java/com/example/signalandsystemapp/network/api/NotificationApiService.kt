package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.NotificationDto
import com.example.signalandsystemapp.network.dto.PagedResponseDto
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 通知API服务接口
 */
interface NotificationApiService {

    /**
     * 获取通知列表
     * GET /api/notifications?page=0&size=20&type=xxx
     */
    @GET("api/notifications")
    suspend fun getNotifications(
        @Query("page") page: Int = 0,
        @Query("size") size: Int = 20,
        @Query("type") type: String? = null
    ): Response<ApiResponseDto<PagedResponseDto<NotificationDto>>>

    /**
     * 获取未读通知数量
     * GET /api/notifications/unread-count
     */
    @GET("api/notifications/unread-count")
    suspend fun getUnreadCount(): Response<ApiResponseDto<Long>>

    /**
     * 标记一条通知为已读
     * POST /api/notifications/{id}/read
     */
    @POST("api/notifications/{id}/read")
    suspend fun markAsRead(
        @Path("id") id: Long
    ): Response<ApiResponseDto<String>>

    /**
     * 标记所有通知为已读
     * POST /api/notifications/read-all
     */
    @POST("api/notifications/read-all")
    suspend fun markAllAsRead(): Response<ApiResponseDto<String>>

    /**
     * 删除通知
     * DELETE /api/notifications/{id}
     */
    @DELETE("api/notifications/{id}")
    suspend fun deleteNotification(
        @Path("id") id: Long
    ): Response<ApiResponseDto<String>>

    /**
     * 获取通知详情
     * GET /api/notifications/{id}
     */
    @GET("api/notifications/{id}")
    suspend fun getNotificationDetail(
        @Path("id") id: Long
    ): Response<ApiResponseDto<NotificationDto>>
}
