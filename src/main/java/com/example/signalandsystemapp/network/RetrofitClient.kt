/*
 * Builds Retrofit service proxies for the backend API and caches them in this singleton. Each
 * getter calls createRetrofit, which makes a new OkHttpClient with 30-second timeouts and BASIC
 * logging with the Authorization header redacted. Only when a Context is passed does it also add
 * an interceptor that reads the token from SharedPreferences. The user, analysis, learning,
 * membership and notification getters keep the first instance they build, so whether that instance
 * has the token interceptor depends on the first call. The order and Alipay getters rebuild
 * whenever a context is given, and clearServices empties every cache so the next getter call
 * rebuilds.
 */
package com.example.signalandsystemapp.network

import android.content.Context
import com.example.signalandsystemapp.network.api.AlipayApiService
import com.example.signalandsystemapp.network.api.AnalysisApiService
import com.example.signalandsystemapp.network.api.LearningApiService
import com.example.signalandsystemapp.network.api.MembershipApiService
import com.example.signalandsystemapp.network.api.NotificationApiService
import com.example.signalandsystemapp.network.api.OrderApiService
import com.example.signalandsystemapp.network.api.UserApiService
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    /**
     * Cached proxies stay null until their getter first builds one, and clearServices sets them
     * back to null.
     */
    private var userApiService: UserApiService? = null
    private var analysisApiService: AnalysisApiService? = null
    private var learningApiService: LearningApiService? = null
    private var membershipApiService: MembershipApiService? = null  // 会员服务
    private var notificationApiService: NotificationApiService? = null  // 通知服务
    private var orderApiService: OrderApiService? = null  // 会员订单服务
    private var alipayApiService: AlipayApiService? = null  // 支付宝服务
    
    // 创建OkHttpClient
    private fun createOkHttpClient(context: Context? = null): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
        
        // 添加日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor()
        // BASIC level logs only the request and response lines, never bodies (passwords, tokens,
        // payment data).
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // 日志中不输出认证令牌
        loggingInterceptor.redactHeader("Authorization")
        // OkHttp runs application interceptors in the order they are added, so this logger sees
        // the request before the auth interceptor below adds its header.
        builder.addInterceptor(loggingInterceptor)
        
        // 添加认证拦截器（如果提供了context）
        if (context != null) {
            // The token is read from SharedPreferences on every request, not when the client is
            // built, so a token saved later is still sent.
            builder.addInterceptor { chain ->
                val originalRequest = chain.request()
                val requestBuilder = originalRequest.newBuilder()
                
                // 从SharedPreferences获取token
                val prefs = context.getSharedPreferences("signal_system_prefs", Context.MODE_PRIVATE)
                // A missing key yields null, and a null or empty token means no header is added.
                val token = prefs.getString("auth_token", null)
                
                // 如果有token且请求中没有Authorization头，则添加
                if (!token.isNullOrEmpty() && originalRequest.header("Authorization") == null) {
                    // A header the caller already set wins. For example, an explicit "Bearer abc"
                    // is sent unchanged even if the stored token is "xyz".
                    requestBuilder.addHeader("Authorization", "Bearer $token")
                }
                
                chain.proceed(requestBuilder.build())
            }
        }
        
        return builder.build()
    }
    
    // 创建Retrofit实例
    private fun createRetrofit(context: Context? = null): Retrofit {
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        val gson = GsonBuilder()
            .setLenient()
            .create()
        
        // Retrofit requires the base URL to end in "/". Relative paths such as "api/orders" are
        // resolved against it.
        return Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(createOkHttpClient(context))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    // --- 公开的服务访问器 ---

    /** 用户服务 */
    fun getUserApiService(context: Context? = null): UserApiService {
        // Once the proxy is cached, later calls ignore their context argument until clearServices
        // runs.
        if (userApiService == null) {
            userApiService = createRetrofit(context).create(UserApiService::class.java)
        }
        return userApiService!!
    }

    fun getAnalysisApiService(context: Context? = null): AnalysisApiService {
        if (analysisApiService == null) {
            analysisApiService = createRetrofit(context).create(AnalysisApiService::class.java)
        }
        return analysisApiService!!
    }

    /** 用于学习进度的服务 */
    fun getLearningApiService(context: Context? = null): LearningApiService {
        if (learningApiService == null) {
            learningApiService = createRetrofit(context).create(LearningApiService::class.java)
        }
        return learningApiService!!
    }
    
    /** 用于会员功能的服务 */
    fun getMembershipApiService(context: Context? = null): MembershipApiService {
        if (membershipApiService == null) {
            membershipApiService = createRetrofit(context).create(MembershipApiService::class.java)
        }
        return membershipApiService!!
    }
    
    /** 用于通知功能的服务 */
    fun getNotificationApiService(context: Context? = null): NotificationApiService {
        if (notificationApiService == null) {
            notificationApiService = createRetrofit(context).create(NotificationApiService::class.java)
        }
        return notificationApiService!!
    }
    
    /** 用于会员订单功能的服务 */
    fun getOrderApiService(context: Context? = null): OrderApiService {
        // 如果提供了context，总是创建新的服务实例
        if (context != null) {
            // Every call with a context replaces the cache with a new Retrofit and OkHttpClient. A
            // later call without a context reuses that instance, including its token interceptor.
            orderApiService = createRetrofit(context).create(OrderApiService::class.java)
        } else if (orderApiService == null) {
            // 如果没有提供context且服务实例不存在，创建新实例
            orderApiService = createRetrofit(null).create(OrderApiService::class.java)
        }
        return orderApiService!!
    }
    
    /** 用于支付宝支付功能的服务 */
    fun getAlipayApiService(context: Context? = null): AlipayApiService {
        // 如果提供了context，总是创建新的服务实例
        if (context != null) {
            // This follows the same rule as getOrderApiService: a context forces a rebuild, and no
            // context reuses the last instance built.
            alipayApiService = createRetrofit(context).create(AlipayApiService::class.java)
        } else if (alipayApiService == null) {
            // 如果没有提供context且服务实例不存在，创建新实例
            alipayApiService = createRetrofit(null).create(AlipayApiService::class.java)
        }
        return alipayApiService!!
    }
    
    // 清除服务实例

    fun clearServices() {
        // All seven caches are reset, so each getter builds a new client on its next call and
        // picks up whatever context is passed then.
        userApiService = null
        analysisApiService = null
        learningApiService = null
        membershipApiService = null
        notificationApiService = null
        orderApiService = null
        alipayApiService = null
    }
}
