/*
 * Signs a user in against the backend and, on success, stores the session locally before reporting
 * through callback(success, message). A reply counts as a login only if the HTTP call succeeded,
 * the body's result is "success", data is present and it carries a token. The token then goes to
 * signal_system_prefs and the user record to user_prefs. Only after both commits is UserManager
 * re-checked and the callback called on the main thread. Every other path, thrown exceptions
 * included, calls the callback with false and a message.
 */
package com.example.signalandsystemapp

import android.util.Log
import com.example.signalandsystemapp.manager.UserManager
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.dto.LoginRequestDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 调用后端登录API
 */
suspend fun loginRequest(
    activity: MainActivity,
    username: String,
    password: String,
    callback: (Boolean, String?) -> Unit,
    userManager: UserManager
) {
    try {
        Log.d("MainActivity", "Starting backend login API call")
        // 调用后端登录API
        val loginService = RetrofitClient.getUserApiService(activity)
        val request = LoginRequestDto(username, password)
        Log.d("MainActivity", "Sending login request for user: $username")
        val response = loginService.login(request)
        Log.d("MainActivity", "Received response: ${response.code()}, isSuccessful: ${response.isSuccessful}")
        val loginResponse = response.body()
        // A non-2xx reply or an empty body falls to the last else branch, which reports only the
        // HTTP code; for example, 401 gives "网络请求失败: 401".
        if (response.isSuccessful && loginResponse != null) {
            Log.d("MainActivity", "Response body is not null")
            Log.d("MainActivity", "ApiResponse: result=${loginResponse.result}, message=${loginResponse.message}, hasData=${loginResponse.data != null}")
            // A well-formed reply that is not a success passes the server's message on, which may
            // be null; LoginScreen then shows its own default text.
            if (loginResponse.result == "success" && loginResponse.data != null) {
                val loginData = loginResponse.data
                val token = loginData.token
                Log.d("MainActivity", "Login success, hasToken=${token != null}")
                if (token != null) {
                    Log.d("MainActivity", "Token received, saving...")
                    // 1. 保存 Token 到 SignalSystemPrefs
                    val prefs = activity.getSharedPreferences("signal_system_prefs", android.content.Context.MODE_PRIVATE)
                    // commit() writes synchronously and returns whether it succeeded; the result
                    // is only logged, so a failed write does not stop the login.
                    val tokenSaved = prefs.edit().putString("auth_token", token).commit()
                    Log.d("MainActivity", "Token saved: $tokenSaved")
                    // 2. 保存用户登录状态到 SharedPreferences
                    val userPrefs = activity.getSharedPreferences("user_prefs", android.content.Context.MODE_PRIVATE)
                    val userSaved = userPrefs.edit().apply {
                        putBoolean("is_logged_in", true)
                        putString("username", username)
                        putLong("login_time", System.currentTimeMillis())
                        // 保存昵称
                        loginData.user?.nickname?.let {
                            if (it.isNotEmpty()) {
                                putString("nickname", it)
                            } else {
                                putString("nickname", username)
                            }
                        } ?: putString("nickname", username)
                    }.commit()
                    Log.d("MainActivity", "SharedPreferences saved: $userSaved, user: $username")
                    // 3. 更新UserManager状态
                    Log.d("MainActivity", "Switching to Main thread")
                    // The callback runs inside this block, after checkLoginStatus, so the UI state
                    // it changes is written on the main thread.
                    withContext(Dispatchers.Main) {
                        userManager.checkLoginStatus()
                        Log.d("MainActivity", "After checkLoginStatus - isLoggedIn: ${userManager.isLoggedIn.value}")
                        Log.d("MainActivity", "Calling success callback")
                        callback(true, null)
                        Log.d("MainActivity", "Success callback called")
                    }
                } else {
                    Log.d("MainActivity", "Token is null in response data")
                    callback(false, "登录成功但未收到token")
                }
            } else {
                Log.d("MainActivity", "Login failed: result=${loginResponse.result}, message=${loginResponse.message}")
                callback(false, loginResponse.message)
            }
        } else {
            Log.d("MainActivity", "Response unsuccessful or body is null")
            callback(false, "网络请求失败: ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("MainActivity", "Login error", e)
        // e.message may be null, which gives "登录失败: null".
        callback(false, "登录失败: ${e.message}")
    }
}
