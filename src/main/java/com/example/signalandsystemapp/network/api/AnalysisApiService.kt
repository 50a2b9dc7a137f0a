/*
 * Declares the Retrofit endpoints for signal analysis: submitting a signal, paging through
 * history, fetching one result and deleting one. Every method takes the Authorization value as an
 * explicit header. Because RetrofitClient's interceptor adds its token only when that header is
 * missing, this value is the one sent.
 */
package com.example.signalandsystemapp.network.api

import com.example.signalandsystemapp.network.dto.AnalysisRequestDto
import com.example.signalandsystemapp.network.dto.AnalysisResponseDto
import com.example.signalandsystemapp.network.dto.AnalysisResultDto
import com.example.signalandsystemapp.network.dto.ApiResponseDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 信号分析API服务接口
 */
interface AnalysisApiService {

    /**
     * The body parses straight into AnalysisResponseDto, not wrapped in ApiResponseDto like the
     * other three calls.
     */
    @POST("api/analysis/signal")
    suspend fun analyzeSignal(
        @Header("Authorization") token: String,
        @Body request: AnalysisRequestDto
    ): Response<AnalysisResponseDto>

    /**
     * With the defaults, the request is "api/analysis/history?page=1&pageSize=10".
     */
    @GET("api/analysis/history")
    suspend fun getAnalysisHistory(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 10
    ): Response<ApiResponseDto<List<AnalysisResponseDto>>>

    /**
     * This shares its path template with deleteAnalysis, and only the HTTP method tells them
     * apart. For example, an analysisId of 42 requests "api/analysis/42".
     */
    @GET("api/analysis/{analysisId}")
    suspend fun getAnalysisResult(
        @Header("Authorization") token: String,
        @Path("analysisId") analysisId: Int
    ): Response<ApiResponseDto<AnalysisResultDto>>

    /**
     * 删除分析报告
     */
    @DELETE("api/analysis/{analysisId}")
    suspend fun deleteAnalysis(
        @Header("Authorization") token: String,
        @Path("analysisId") analysisId: Int
    ): Response<ApiResponseDto<String>>
}
