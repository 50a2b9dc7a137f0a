/*
 * Registers an account through AuthRepository and maps the outcome to callback(success, message).
 * A reply with success true yields a fixed prompt to sign in, and a false one yields the server
 * message or "注册失败". A failed Result yields its error text, and a thrown exception yields "注册失败: "
 * plus its message.
 */
package com.example.signalandsystemapp

import android.util.Log
import com.example.signalandsystemapp.network.repository.AuthRepository

/**
 * 注册请求函数
 */
suspend fun registerUser(
    username: String,
    email: String,
    password: String,
    nickname: String,
    callback: (Boolean, String?) -> Unit
) {
    try {
        val repository = AuthRepository()
        val result = repository.register(username, email, password, nickname)
        
        result.onSuccess { response ->
            Log.d("MainActivity", "Registration successful: ${response.message}")
            if (response.success) {
                callback(true, "注册成功！请登录")
            } else {
                callback(false, response.message ?: "注册失败")
            }
        }.onFailure { error ->
            Log.e("MainActivity", "Registration failed: ${error.message}")
            callback(false, error.message ?: "网络错误,请检查后端服务器")
        }
    } catch (e: Exception) {
        Log.e("MainActivity", "Registration exception: ${e.message}")
        callback(false, "注册失败: ${e.message}")
    }
}
