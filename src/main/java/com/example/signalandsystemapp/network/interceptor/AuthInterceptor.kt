/*
 * Keeps the bearer token under the auth_token key in shared preferences and attaches it to
 * outgoing OkHttp requests. intercept reads the token through getToken on every request, so a
 * token saved or cleared through this class takes effect from the next request on.
 */
package com.example.signalandsystemapp.network.interceptor

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 认证拦截器
 * 令牌存放在 signal_system_prefs 的 auth_token 中，与登录、注册和游客登录写入的位置相同。
 * 只给还没有 Authorization 头的请求加上 "Bearer 令牌"。
 */
class AuthInterceptor(context: Context) : Interceptor {

    private val prefs = context.getSharedPreferences("signal_system_prefs", Context.MODE_PRIVATE)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = getToken()
        // An empty token or an Authorization header the caller already set leaves the request
        // untouched, so an explicit header always wins over the stored token.
        if (token.isEmpty() || request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }

    /**
     * 保存令牌
     */
    fun saveToken(token: String) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getToken and intercept see the new token immediately.
        prefs.edit().putString("auth_token", token).apply()
    }

    /**
     * 读取令牌，没有时为空字符串
     */
    fun getToken(): String = prefs.getString("auth_token", null) ?: ""

    /**
     * 清除令牌
     */
    fun clearToken() {
        prefs.edit().remove("auth_token").apply()
    }

    /**
     * 是否有令牌
     */
    fun hasToken(): Boolean = getToken().isNotEmpty()
}
