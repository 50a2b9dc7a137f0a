/*
 * Wraps the signal-analysis API calls in Kotlin Result values and runs each call on the IO
 * dispatcher. Each suspend method builds its request and sends it with a Bearer header read from
 * shared preferences at call time. It then sorts the reply: non-2xx codes, an empty body, and an
 * envelope whose result is not "SUCCESS" all become failures with a user-facing message. Any
 * Exception thrown along the way is returned as a failure rather than rethrown. The methods share
 * no mutable state, so they can be called in any order.
 */
package com.example.signalandsystemapp.repository

import android.content.Context

import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.api.AnalysisApiService
import com.example.signalandsystemapp.network.dto.AnalysisRequestDto
import com.example.signalandsystemapp.network.dto.AnalysisResponseDto
import com.example.signalandsystemapp.network.dto.AnalysisResultDto
import com.example.signalandsystemapp.network.dto.ApiResponseDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 信号分析仓库
 * 负责与后端 API 通信
 */
class AnalysisRepository(private val context: Context) {
    
    /**
     * Built once from the context at construction, while the token is read again on every call, so
     * a later login takes effect without recreating the repository.
     */
    private val analysisApiService = RetrofitClient.getAnalysisApiService(context)

    /**
     * The stored login token as the Authorization value; without one the server answers 401.
     */
    private val authorization: String
        get() = "Bearer " + context.getSharedPreferences("signal_system_prefs", Context.MODE_PRIVATE).getString("auth_token", "")
    
    /**
     * 分析信号
     * @param signalType 信号类型
     * @param analysisType 分析类型
     * @param parameters 分析参数
     * @param signalData 信号数据（可选）
     * @return Result<AnalysisResponseDto>
     */
    suspend fun analyzeSignal(
        signalType: String,
        analysisType: String,
        parameters: Map<String, Any>,
        signalData: List<Double>? = null
    ): Result<AnalysisResponseDto> = withContext(Dispatchers.IO) {
        try {
            // signalData stays null unless the caller supplies samples; this method adds no extra
            // handling for that case.
            val request = AnalysisRequestDto(
                signalType = signalType,
                analysisType = analysisType,
                parameters = parameters,
                signalData = signalData
            )
            
            val response = analysisApiService.analyzeSignal(
                token = authorization,
                request = request
            )
            
            // isSuccessful covers only the HTTP status; the body's own result field is checked
            // separately below.
            if (response.isSuccessful) {
                // A 2xx reply with no parsable body falls through the elvis to the "response data
                // is empty" failure.
                response.body()?.let { apiResponse ->
                    if (apiResponse.result == "SUCCESS") {
                        // Unlike the other methods, this returns the whole envelope rather than
                        // its data field, so callers read the result out of AnalysisResponseDto
                        // themselves.
                        Result.success(apiResponse)
                    } else {
                        // The server's message becomes the failure text, for example when result
                        // is anything other than the exact string "SUCCESS".
                        Result.failure(Exception(apiResponse.message))
                    }
                } ?: Result.failure(Exception("响应数据为空"))
            } else {
                // Only 401 gets the "login expired, please log in again" text; any other code,
                // such as 500, yields "analysis failed" plus the HTTP reason phrase.
                when (response.code()) {
                    401 -> Result.failure(Exception("登录已过期，请重新登录"))
                    else -> Result.failure(Exception("分析失败: ${response.message()}"))
                }
            }
        } catch (e: Exception) {
            // Network and parsing exceptions end up here, so the caller receives them as a failure
            // instead of a throw.
            Result.failure(e)
        }
    }
    
    /**
     * 获取分析历史
     * @param page 页码
     * @param pageSize 每页数量
     * @return Result<List<AnalysisResponseDto>>
     */
    suspend fun getAnalysisHistory(
        page: Int = 1,
        pageSize: Int = 10
    ): Result<List<AnalysisResponseDto>> = withContext(Dispatchers.IO) {
        try {
            val response = analysisApiService.getAnalysisHistory(
                token = authorization,
                page = page,
                pageSize = pageSize
            )
            
            if (response.isSuccessful) {
                response.body()?.let { apiResponse ->
                    if (apiResponse.result == "SUCCESS" && apiResponse.data != null) {
                        // Success needs both "SUCCESS" and a non-null data list; a "SUCCESS"
                        // envelope with null data still fails, using the server's message.
                        Result.success(apiResponse.data)
                    } else {
                        Result.failure(Exception(apiResponse.message))
                    }
                } ?: Result.failure(Exception("响应数据为空"))
            } else {
                when (response.code()) {
                    401 -> Result.failure(Exception("登录已过期，请重新登录"))
                    else -> Result.failure(Exception("获取历史记录失败: ${response.message()}"))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 获取分析结果
     * @param analysisId 分析记录ID
     * @return Result<AnalysisResultDto>
     */
    suspend fun getAnalysisResult(analysisId: Int): Result<AnalysisResultDto> = withContext(Dispatchers.IO) {
        try {
            val response = analysisApiService.getAnalysisResult(
                token = authorization,
                analysisId = analysisId
            )
            
            if (response.isSuccessful) {
                response.body()?.let { apiResponse ->
                    if (apiResponse.result == "SUCCESS" && apiResponse.data != null) {
                        // As with history, a missing data field turns an otherwise successful
                        // reply into a failure.
                        Result.success(apiResponse.data)
                    } else {
                        Result.failure(Exception(apiResponse.message))
                    }
                } ?: Result.failure(Exception("响应数据为空"))
            } else {
                // This method and deleteAnalysis have no 401 branch, so an expired login shows up
                // only as the generic HTTP reason phrase.
                Result.failure(Exception("获取分析结果失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * 删除分析记录
     * @param analysisId 分析记录ID
     * @return Result<String>
     */
    suspend fun deleteAnalysis(analysisId: Int): Result<String> = withContext(Dispatchers.IO) {
        try {
            val response = analysisApiService.deleteAnalysis(
                token = authorization,
                analysisId = analysisId
            )
            
            if (response.isSuccessful) {
                response.body()?.let { apiResponse ->
                    if (apiResponse.result == "SUCCESS") {
                        // A deletion returns no data, so the server's confirmation message is the
                        // success value.
                        Result.success(apiResponse.message)
                    } else {
                        Result.failure(Exception(apiResponse.message))
                    }
                } ?: Result.failure(Exception("响应数据为空"))
            } else {
                Result.failure(Exception("删除失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
