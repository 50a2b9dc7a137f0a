package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.AlipayResponse
import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.CreateAlipayOrderRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 支付宝支付API服务接口
 */
interface AlipayApiService {
    
    /**
     * 创建支付宝订单（App支付）
     * @param request 创建订单请求参数
     * @return AlipayResponse
     */
    @POST("api/alipay/createAppOrder")
    suspend fun createOrder(@Body request: CreateAlipayOrderRequest): Response<AlipayResponse>
    
    /**
     * 创建支付宝订单（测试用）
     * @param payload 请求参数
     * @return AlipayResponse
     */
    @POST("api/alipay/createAppOrderDemo")
    suspend fun createOrderDemo(@Body payload: Map<String, Any>): Response<AlipayResponse>
    
    /**
     * 查询订单状态
     * @param orderNo 订单号
     * @return 订单信息
     */
    @GET("api/alipay/query")
    suspend fun queryOrderStatus(@Query("orderNo") orderNo: String): Response<ApiResponseDto<Map<String, Any>>>
    
    /**
     * 处理支付宝异步通知
     * @param params 支付宝通知参数
     * @return 成功或失败标识
     */
    @POST("api/alipay/notify")
    suspend fun handleNotify(@Body params: Map<String, String>): Response<String>
}
