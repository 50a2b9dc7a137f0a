/*
 * Wraps the user account endpoints of UserApiService as suspend functions that run on
 * Dispatchers.IO and turn every outcome, including thrown exceptions, into a Result instead of
 * throwing. Session state lives in one private SharedPreferences file. Register and login write
 * the token, user id and username there after an accepted reply. Profile, nickname, password and
 * logout calls read the token back and send it as a Bearer header. Logout removes all four keys.
 * Methods that need a token fail with "未登录" before any network call when none is stored, so a
 * successful login or register must come first.
 */
package com.example.signalandsystemapp.repository

import android.content.Context
import android.content.SharedPreferences
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.api.UserApiService
import com.example.signalandsystemapp.network.dto.ChangePasswordRequestDto
import com.example.signalandsystemapp.network.dto.LoginRequestDto
import com.example.signalandsystemapp.network.dto.LoginResponseDto
import com.example.signalandsystemapp.network.dto.RegisterRequestDto
import com.example.signalandsystemapp.network.dto.RegisterResponseDto
import com.example.signalandsystemapp.network.dto.UpdateUserRequestDto
import com.example.signalandsystemapp.network.dto.UserDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用户相关的数据仓库。
 *
 * 1. 网络层：由 RetrofitClient 提供 [UserApiService]。
 * 2. 业务逻辑：挂起函数，在 IO 调度器上执行。
 * 3. 错误处理：返回 Result 类型，捕获异常。
 */
class UserRepository(private val context: Context) {
    /**
     * The service and the preferences are both built once, at construction, from the same context.
     */
    private val userApiService: UserApiService = RetrofitClient.getUserApiService(context)
    /**
     * Every key this class touches ("auth_token", "user_id", "username", "nickname") lives in this
     * one file.
     */
    private val sharedPref: SharedPreferences = context.getSharedPreferences("signal_system_prefs", Context.MODE_PRIVATE)

    /**
     * 注册接口
     * @param username 用户名
     * @param email 邮箱
     * @param password 密码
     * @param verificationCode 验证码
     * @param phone 手机号（可选）
     * @param nickname 昵称（可选）
     */
    suspend fun register(
        username: String,
        email: String,
        password: String,
        verificationCode: String,
        phone: String? = null,
        nickname: String? = null
    ): Result<RegisterResponseDto> = withContext(Dispatchers.IO) {
        try {
            // confirmPassword is filled from the same argument, so the request always carries
            // matching values and no local comparison is made.
            val request = RegisterRequestDto(
                username = username,
                password = password,
                confirmPassword = password,
                email = email,
                verificationCode = verificationCode,
                phone = phone,
                nickname = nickname
            )
            val response = userApiService.register(request)
            if (response.isSuccessful) {
                val responseData = response.body()
                if (responseData != null) {
                    // Compares against upper-case "SUCCESS". Local credentials are written only
                    // when that matches and the token is non-empty. The user id is written only if
                    // non-null, and a null nickname is stored as "".
                    if (responseData.result == "SUCCESS") {
                        if (!responseData.token.isNullOrEmpty()) {
                            saveAuthToken(responseData.token)
                            responseData.userId?.let { saveUserId(it) }
                            saveUsername(username)
                            saveNickname(nickname)
                        }
                    }
                    // A non-null body yields success even when result is not "SUCCESS", so callers
                    // must inspect result themselves.
                    Result.success(responseData)
                } else {
                    Result.failure(Exception("响应数据为空"))
                }
            } else {
                // For a non-2xx status only the HTTP status message is used; the error body is not
                // read here.
                Result.failure(Exception("注册失败: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 登录接口
     */
    suspend fun login(usernameOrEmail: String, password: String): Result<LoginResponseDto> =
        withContext(Dispatchers.IO) {
            try {
                val request = LoginRequestDto(
                    usernameOrEmail = usernameOrEmail,
                    password = password
                )
                val response = userApiService.login(request)
                if (response.isSuccessful) {
                    val responseData = response.body()
                    if (responseData != null) {
                        // Unlike register, login compares against lower-case "success" and also
                        // requires data. Otherwise it fails with the server's message, or "登录失败"
                        // if that is null.
                        if (responseData.result == "success" && responseData.data != null) {
                            val loginData = responseData.data
                            // A success reply with an empty token still returns loginData but
                            // stores nothing, so isLoggedIn stays false.
                            if (!loginData.token.isNullOrEmpty()) {
                                saveAuthToken(loginData.token)
                                // The user id and username are saved only when the reply includes
                                // a user object.
                                loginData.user?.let {
                                    saveUserId(it.userId)
                                    saveUsername(it.username)
                                }
                            }
                            Result.success(loginData)
                        } else {
                            Result.failure(Exception(responseData.message ?: "登录失败"))
                        }
                    } else {
                        Result.failure(Exception("响应数据为空"))
                    }
                } else {
                    Result.failure(Exception("登录失败: ${response.message()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * 获取用户信息（使用 Bearer token）
     */
    suspend fun getUserProfile(): Result<UserDto> = withContext(Dispatchers.IO) {
        try {
            val token = authToken
            // Returns early without touching the network when no token is stored.
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("未登录"))
            }
            val response = userApiService.getUserProfile("Bearer $token")
            if (response.isSuccessful) {
                val responseData = response.body()
                if (responseData != null) {
                    // Only code 1000 with non-null data counts as success; any other code fails
                    // with the server's message.
                    if (responseData.code == 1000 && responseData.data != null) {
                        Result.success(responseData.data)
                    } else {
                        Result.failure(Exception(responseData.message))
                    }
                } else {
                    Result.failure(Exception("响应数据为空"))
                }
            } else {
                // 将错误响应体带入异常信息，便于排查
                val errMsg = try { response.errorBody()?.string() } catch (e: Exception) { null }
                Result.failure(Exception("获取用户信息失败: http=${response.code()} ${response.message()} body=${errMsg ?: ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 更新昵称
     */
    suspend fun updateNickname(newNickname: String): Result<UserDto> = withContext(Dispatchers.IO) {
        try {
            // 先获取当前用户信息以补齐邮箱
            val profileResult = getUserProfile()
            if (profileResult.isFailure) {
                val msg = profileResult.exceptionOrNull()?.message ?: "未知原因"
                return@withContext Result.failure(Exception("无法获取用户信息，无法更新: $msg"))
            }

            val profile = profileResult.getOrNull() ?: return@withContext Result.failure(Exception("用户信息为空"))

            // The email comes from the freshly fetched profile and phone is sent as null.
            val updateRequest = UpdateUserRequestDto(
                email = profile.email,
                phone = null,
                nickname = newNickname
            )
            // The token is read again after the profile call instead of reusing the one
            // getUserProfile checked.
            val token = authToken
            if (token.isNullOrEmpty()) {
                return@withContext Result.failure(Exception("未登录"))
            }
            val response = userApiService.updateProfile("Bearer $token", updateRequest)
            if (response.isSuccessful) {
                val responseData = response.body()
                // code == 1000 或 result == "SUCCESS" 均视为成功
                if (responseData != null && (responseData.code == 1000 || responseData.result == "SUCCESS") && responseData.data != null) {
                    val userData = responseData.data
                    saveNickname(userData.nickname)
                    Result.success(userData)
                } else {
                    Result.failure(Exception(responseData?.message ?: "更新失败"))
                }
            } else {
                val errorBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
                Result.failure(Exception("更新请求失败: http=${response.code()} ${response.message()} body=${errorBody ?: ""}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 修改密码
     */
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<String> =
        withContext(Dispatchers.IO) {
            try {
                val token = authToken
                if (token.isNullOrEmpty()) {
                    return@withContext Result.failure(Exception("未登录"))
                }
                val request = ChangePasswordRequestDto(
                    currentPassword = currentPassword,
                    newPassword = newPassword
                )
                val response = userApiService.changePassword("Bearer $token", request)
                if (response.isSuccessful) {
                    val responseData = response.body()
                    if (responseData != null) {
                        // On success the payload is the server's message string, not a user
                        // object.
                        if (responseData.result == "SUCCESS") {
                            Result.success(responseData.message)
                        } else {
                            Result.failure(Exception(responseData.message))
                        }
                    } else {
                        Result.failure(Exception("响应数据为空"))
                    }
                } else {
                    Result.failure(Exception("修改密码失败: ${response.message()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * 退出登录
     */
    suspend fun logout(): Result<String> = withContext(Dispatchers.IO) {
        try {
            val token = authToken
            if (!token.isNullOrEmpty()) {
                // Failures of the logout request are swallowed and its response is never examined.
                // A network error or non-2xx reply therefore still leads to local cleanup.
                try {
                    userApiService.logout("Bearer $token")
                } catch (_: Exception) {
                    // 忽略网络错误，仍然清理本地状态
                }
            }
            // Local data is cleared before RetrofitClient.clearServices runs.
            clearAuthData()
            RetrofitClient.clearServices()
            Result.success("退出成功")
        } catch (e: Exception) {
            // If clearing or clearServices throws, the auth data is cleared again before the
            // failure is returned.
            clearAuthData()
            Result.failure(e)
        }
    }

    /**
     * Only checks that a non-empty token is stored; the server is not consulted.
     */
    val isLoggedIn: Boolean
        get() = !authToken.isNullOrEmpty()

    /**
     * Holds the value saved by register, or the user's username from the last login reply.
     */
    val currentUsername: String?
        get() = sharedPref.getString("username", null)

    // 昵称的读取和保存接口
    val currentNickname: String?
        get() = sharedPref.getString("nickname", null)

    /**
     * Routes through saveNickname, so passing null stores "" rather than removing the key.
     */
    fun setCurrentNickname(nickname: String?) {
        saveNickname(nickname)
    }

    /**
     * Returns -1 when no id is stored, for example before login or after logout.
     */
    fun getCurrentUserId(): Int = sharedPref.getInt("user_id", -1)

    /**
     * apply updates the in-memory preferences at once, so the next authToken read sees the new
     * value, while the disk write happens in the background.
     */
    private fun saveAuthToken(token: String?) {
        sharedPref.edit().putString("auth_token", token).apply()
    }

    private val authToken: String?
        get() = sharedPref.getString("auth_token", null)

    private fun saveUserId(userId: Int) {
        sharedPref.edit().putInt("user_id", userId).apply()
    }

    private fun saveUsername(username: String?) {
        sharedPref.edit().putString("username", username).apply()
    }

    /**
     * Example: after saveNickname(null), currentNickname returns "" rather than null.
     */
    private fun saveNickname(nickname: String?) {
        sharedPref.edit().putString("nickname", nickname ?: "").apply()
    }

    /**
     * All four keys are removed in a single editor and committed with one apply.
     */
    private fun clearAuthData() {
        sharedPref.edit()
            .remove("auth_token")
            .remove("user_id")
            .remove("username")
            .remove("nickname")
            .apply()
    }
}
