/*
 * Holds one shared Retrofit setup. getInstance returns the single object, initialize builds the
 * OkHttp client and Retrofit once, and the service getters create API proxies from that Retrofit.
 * Token calls are passed to the AuthInterceptor, which sits in the chain ahead of the logging
 * interceptor, so logging sees each request after auth handling. Call initialize before any
 * getter, or the getter throws; reset discards everything, including the singleton.
 */
package com.example.signalandsystemapp.network.client

import android.content.Context
import com.example.signalandsystemapp.network.ApiConfig
import com.example.signalandsystemapp.network.api.AuthApiService
import com.example.signalandsystemapp.network.api.NotesApiService
import com.example.signalandsystemapp.network.api.OrderApiService
import com.example.signalandsystemapp.network.interceptor.AuthInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * API客户端单例类
 * 管理Retrofit实例和API服务
 */
class ApiClient private constructor() {

    /**
     * Null until initialize completes and again after reset; checkInitialized treats it as the
     * only sign of readiness.
     */
    private var retrofit: Retrofit? = null
    private var authInterceptor: AuthInterceptor? = null

    companion object {
        // 基础URL配置：主机根路径（各服务路径以 api/ 开头）
        private const val BASE_URL_DEV = "http://10.0.2.2:8080/"  // 模拟器访问本地服务器
        private const val BASE_URL_PROD = "http://203.0.113.10:8080/"  // 生产环境URL
        private const val BASE_URL_DEVICE = "http://203.0.113.10:8080/"  // 真机连接服务器

        // 超时配置
        private const val CONNECT_TIMEOUT = 30L
        private const val READ_TIMEOUT = 30L
        private const val WRITE_TIMEOUT = 30L

        @Volatile
        private var instance: ApiClient? = null

        /**
         * 获取单例实例
         */
        fun getInstance(): ApiClient {
            // Double-checked locking on the volatile instance: the fast path reads without
            // locking, and the second null test inside the lock stops two threads that both saw
            // null from creating two clients.
            return instance ?: synchronized(this) {
                instance ?: ApiClient().also { instance = it }
            }
        }
    }

    /**
     * 初始化客户端
     * @param context 应用上下文
     * @param baseUrl 基础URL
     * @param isDebug 是否debug模式
     */
    fun initialize(
        context: Context,
        baseUrl: String = ApiConfig.BASE_URL,
        isDebug: Boolean = true
    ) {
        // Later calls return here even with a different baseUrl or isDebug, so the first call's
        // settings stay until reset.
        if (retrofit != null) return  // 已经初始化

        // The interceptor lives as long as the client, so it gets the application context rather
        // than a possibly short-lived one passed in.
        val appContext = context.applicationContext

        // 初始化认证拦截器
        authInterceptor = AuthInterceptor(appContext)

        // 创建日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            // Masks the header value in log output, which matters because BODY level prints every
            // header.
            redactHeader("Authorization")  // 日志中隐藏令牌
        }

        // 创建OkHttp客户端
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor!!)  // 添加认证拦截器
            .addInterceptor(loggingInterceptor)     // 添加日志拦截器
            .build()

        // 配置Gson
        val gson = GsonBuilder()
            .setLenient()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .create()

        // 创建Retrofit实例
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * 获取认证API服务
     */
    fun getAuthApiService(): AuthApiService {
        checkInitialized()
        return retrofit!!.create(AuthApiService::class.java)
    }

    /**
     * 获取笔记API服务
     */
    fun getNotesApiService(): NotesApiService {
        checkInitialized()
        return retrofit!!.create(NotesApiService::class.java)
    }

    /**
     * 获取订单API服务
     */
    fun getOrderApiService(): OrderApiService {
        checkInitialized()
        return retrofit!!.create(OrderApiService::class.java)
    }

    /**
     * 获取认证拦截器
     */
    fun getAuthInterceptor(): AuthInterceptor {
        checkInitialized()
        return authInterceptor!!
    }

    /**
     * 保存认证Token
     */
    fun saveAuthToken(token: String) {
        // The token helpers use safe calls, so before initialize or after reset they do nothing,
        // return an empty string or return false instead of throwing.
        authInterceptor?.saveToken(token)
    }

    /**
     * 获取认证Token
     */
    fun getAuthToken(): String {
        return authInterceptor?.getToken() ?: ""
    }

    /**
     * 清除认证Token
     */
    fun clearAuthToken() {
        authInterceptor?.clearToken()
    }

    /**
     * 检查是否已登录
     */
    fun isLoggedIn(): Boolean {
        return authInterceptor?.hasToken() ?: false
    }

    /**
     * 检查是否已初始化
     */
    private fun checkInitialized() {
        if (retrofit == null) {
            throw IllegalStateException("ApiClient must be initialized before use. Call initialize() first.")
        }
    }

    /**
     * 重置客户端
     */
    fun reset() {
        retrofit = null
        authInterceptor = null
        // Clearing the singleton makes the next getInstance build a new, uninitialized object;
        // references to the old one still point at a client with no Retrofit.
        instance = null
    }
}
