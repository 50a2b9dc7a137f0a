package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.CreateOrderRequestDto
import com.example.signalandsystemapp.network.dto.OrderDto
import com.example.signalandsystemapp.network.dto.OrderStatisticsDto
import com.example.signalandsystemapp.network.dto.PayOrderRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 会员订单API服务接口
 */
interface OrderApiService {
    
    /**
     * 创建订单
     * @param request 创建订单请求
     * @return 订单信息
     */
    @POST("api/orders")
    suspend fun createOrder(@Body request: CreateOrderRequestDto): Response<ApiResponseDto<OrderDto>>
    
    /**
     * 获取用户订单列表
     * @param status 可选，订单状态筛选
     * @return 订单列表
     */
    @GET("api/orders/user")
    suspend fun getUserOrders(
        @Query("status") status: String? = null
    ): Response<ApiResponseDto<List<OrderDto>>>
    
    /**
     * 获取订单详情
     * @param orderId 订单ID
     * @return 订单详情
     */
    @GET("api/orders/{id}")
    suspend fun getOrderDetail(@Path("id") orderId: Long): Response<ApiResponseDto<OrderDto>>
    
    /**
     * 支付订单
     * @param orderId 订单ID
     * @param request 支付请求
     * @return 更新后的订单信息
     */
    @POST("api/orders/{id}/pay")
    suspend fun payOrder(
        @Path("id") orderId: Long,
        @Body request: PayOrderRequestDto
    ): Response<ApiResponseDto<OrderDto>>
    
    /**
     * 取消订单
     * @param orderId 订单ID
     * @return 操作结果
     */
    @POST("api/orders/{id}/cancel")
    suspend fun cancelOrder(@Path("id") orderId: Long): Response<ApiResponseDto<String>>
    
    /**
     * 获取订单统计信息
     * @return 统计信息
     */
    @GET("api/orders/statistics")
    suspend fun getOrderStatistics(): Response<ApiResponseDto<OrderStatisticsDto>>
}
