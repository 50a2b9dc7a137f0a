package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.ApiResponseDto
import com.example.signalandsystemapp.network.dto.MembershipInfoDto
import retrofit2.Response
import retrofit2.http.GET

/**
 * 会员相关API服务接口
 */
interface MembershipApiService {
    
    /**
     * 检查用户会员状态
     * @return 是否为会员
     */
    @GET("api/membership/check")
    suspend fun checkMembershipStatus(): Response<ApiResponseDto<Boolean>>
    
    /**
     * 获取用户会员信息
     * @return 会员信息
     */
    @GET("api/membership/info")
    suspend fun getMembershipInfo(): Response<ApiResponseDto<MembershipInfoDto>>
    
    /**
     * 获取会员权益信息
     * @return 权益列表
     */
    @GET("api/membership/benefits")
    suspend fun getMembershipBenefits(): Response<ApiResponseDto<List<String>>>
}
