/*
 * Keeps one process-wide record of which local account is signed in, stored in private
 * SharedPreferences and mirrored into two StateFlows that callers can observe. Login checks input
 * lengths, then looks the username up in a text-encoded map of salted PBKDF2 password values
 * written by setCustomPassword, and on a match records the username and a timestamp. Each state
 * change writes preferences first and then updates the flows, so storage and observers agree.
 * checkLoginStatus runs on construction and can be called again later; it ends any session older
 * than seven days through logout.
 */
package com.example.signalandsystemapp.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 用户管理器
 * 用于管理用户登录状态和用户信息
 *
 * 使用单例模式和SharedPreferences存储用户信息
 * 提供响应式状态管理（StateFlow）
 */
class UserManager private constructor(private val context: Context) {

    // SharedPreferences实例
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE
    )

    // 登录状态（响应式）
    private val _isLoggedIn = MutableStateFlow(prefs.getBoolean(KEY_IS_LOGGED_IN, false))
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    // 用户信息（响应式）
    private val _userInfo = MutableStateFlow<UserInfo?>(loadUserInfo())
    /**
     * Initialised through loadUserInfo, which reads prefs; this only works because prefs is
     * declared above, since property initialisers run in declaration order.
     */
    val userInfo: StateFlow<UserInfo?> = _userInfo.asStateFlow()

    /**
     * Runs after all property initialisers, so an expired stored session is cleared before
     * getInstance hands out the instance.
     */
    init {
        // 初始化时检查登录状态
        checkLoginStatus()
    }

    /**
     * 用户登录
     * @param username 用户名
     * @param password 密码
     * @return 登录结果（成功或错误信息）
     */
    fun login(username: String, password: String): LoginResult {
        // 输入验证
        if (username.isEmpty() || password.isEmpty()) {
            return LoginResult.Error("用户名和密码不能为空")
        }

        // The checks run in order and the first failure decides the message: "" fails the empty
        // check, while "ab" with "123456" fails the username-length check.
        if (username.length < 3) {
            return LoginResult.Error("用户名至少需要3个字符")
        }

        if (password.length < 6) {
            return LoginResult.Error("密码至少需要6个字符")
        }

        // 使用本地验证
        if (isValidCredentials(username, password)) {
            // 保存登录信息
            saveLoginInfo(username)
            return LoginResult.Success
        } else {
            // Unknown usernames and wrong passwords produce the same message.
            return LoginResult.Error("用户名或密码错误")
        }
    }

    /**
     * 用户登出
     */
    fun logout() {
        // Also clears the nickname, so a nickname does not carry over to the next login.
        prefs.edit()
            .putBoolean(KEY_IS_LOGGED_IN, false)
            .putString(KEY_USERNAME, "")
            .putString(KEY_NICKNAME, "")
            .putLong(KEY_LOGIN_TIME, 0)
            .apply()

        _isLoggedIn.value = false
        _userInfo.value = null
    }

    /**
     * 验证用户凭据
     *
     * @param username 用户名
     * @param password 密码
     * @return 是否验证通过
     */
    private fun isValidCredentials(username: String, password: String): Boolean {
        // 只认自定义密码（由重置密码设置）；账号没有内置的默认密码
        val customPasswords = getCustomPasswords()
        // A username with no stored entry fails whatever password is given.
        return customPasswords[username]?.let { matchesPassword(it, password) } ?: false
    }

    /**
     * 校验密码与存储值是否匹配（存储值为加盐哈希，兼容旧的明文记录）
     */
    private fun matchesPassword(stored: String, password: String): Boolean {
        // Values without the prefix are compared as plain text; prefixed values have the form
        // prefix, Base64 salt, dot, Base64 hash.
        if (!stored.startsWith(HASH_PREFIX)) return stored == password
        val parts = stored.removePrefix(HASH_PREFIX).split(".")
        // Base64 output never contains a dot, so a well-formed value splits into exactly a salt
        // and a hash.
        if (parts.size != 2) return false
        return try {
            val salt = Base64.decode(parts[0], Base64.NO_WRAP)
            val expected = Base64.decode(parts[1], Base64.NO_WRAP)
            // Recomputes the key from the stored salt with the same algorithm, iteration count and
            // length, then compares the byte arrays.
            MessageDigest.isEqual(expected, derivePasswordKey(password, salt))
        } catch (e: IllegalArgumentException) {
            // Malformed Base64 makes decode throw, which counts as a non-match.
            false
        }
    }

    /**
     * 生成密码的加盐哈希存储值
     */
    private fun hashPassword(password: String): String {
        // A fresh random salt on every call means the same password stored twice yields different
        // values.
        val salt = ByteArray(HASH_SALT_LENGTH).also { SecureRandom().nextBytes(it) }
        val hash = derivePasswordKey(password, salt)
        // A 16-byte salt encodes to 24 Base64 characters and the 32-byte key to 44, so a stored
        // value is 7 + 24 + 1 + 44 = 76 characters.
        return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) +
                "." + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * 使用PBKDF2派生密码哈希
     */
    private fun derivePasswordKey(password: String, salt: ByteArray): ByteArray {
        // HASH_KEY_LENGTH is in bits, so 256 gives a 32-byte key; the finally block wipes the
        // spec's password copy even if the factory throws.
        val spec = PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, HASH_KEY_LENGTH)
        return try {
            SecretKeyFactory.getInstance(HASH_ALGORITHM).generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
        }
    }

    /**
     * 获取自定义密码存储
     *
     * @return 密码映射表
     */
    private fun getCustomPasswords(): Map<String, String> {
        // The map is stored as text like {"name":"value","other":"value"}; the default "{}" parses
        // to an empty map.
        val passwordsStr = prefs.getString(KEY_CUSTOM_PASSWORDS, "{}")
        return try {
            // 不使用JSON，简单保存
            passwordsStr!!.removeSurrounding("{", "}")
                .split(",")
                .filter { it.isNotBlank() }
                .mapNotNull { entry ->
                    val parts = entry.split(":")
                    // Entries that do not split into exactly two parts on colons are dropped, and
                    // toMap keeps the last value for a repeated username.
                    if (parts.size == 2) {
                        parts[0].trim().removeSurrounding("\"") to
                                parts[1].trim().removeSurrounding("\"")
                    } else null
                }
                .toMap()
        } catch (e: Exception) {
            // Any parse failure, including a null string hitting !!, yields an empty map, so every
            // login then fails.
            emptyMap()
        }
    }

    /**
     * 设置自定义密码
     *
     * @param username 用户名
     * @param password 密码
     */
    fun setCustomPassword(username: String, password: String) {
        // Reads, updates and rewrites the whole map, replacing any existing entry for the
        // username.
        val passwords = getCustomPasswords().toMutableMap()
        passwords[username] = hashPassword(password)

        // Written back in the same quoted format that getCustomPasswords parses.
        val passwordsStr = passwords.entries.joinToString(",", "{", "}") {
            "\"${it.key}\":\"${it.value}\""
        }

        prefs.edit()
            .putString(KEY_CUSTOM_PASSWORDS, passwordsStr)
            .apply()
    }

    /**
     * 保存登录信息
     *
     * @param username 用户名
     */
    private fun saveLoginInfo(username: String) {
        // One timestamp feeds both storage and the flow; checkLoginStatus measures the seven-day
        // expiry from it.
        val now = System.currentTimeMillis()
        prefs.edit()
            .putBoolean(KEY_IS_LOGGED_IN, true)
            .putString(KEY_USERNAME, username)
            .putString(KEY_NICKNAME, prefs.getString(KEY_NICKNAME, "") ?: "")
            .putLong(KEY_LOGIN_TIME, now)
            .apply()

        _isLoggedIn.value = true
        _userInfo.value = UserInfo(
            username = username,
            nickname = prefs.getString(KEY_NICKNAME, "")?.ifBlank { username } ?: username,
            loginTime = now
        )
    }

    /**
     * 加载用户信息
     *
     * @return 用户信息，如果未登录则返回null
     */
    private fun loadUserInfo(): UserInfo? {
        // Returns null when the flag is false or the stored username is empty.
        return if (prefs.getBoolean(KEY_IS_LOGGED_IN, false)) {
            val username = prefs.getString(KEY_USERNAME, "") ?: ""
            val nickname = prefs.getString(KEY_NICKNAME, "") ?: ""
            val loginTime = prefs.getLong(KEY_LOGIN_TIME, 0)

            if (username.isNotEmpty()) {
                UserInfo(
                    username = username,
                    nickname = nickname.ifBlank { username },
                    loginTime = loginTime
                )
            } else null
        } else null
    }

    /**
     * 检查登录状态
     * 登录过期时强制登出，否则刷新状态
     */
    fun checkLoginStatus() {
        Log.d("UserManager", "checkLoginStatus called")
        val isLoggedIn = prefs.getBoolean(KEY_IS_LOGGED_IN, false)
        val loginTime = prefs.getLong(KEY_LOGIN_TIME, 0)
        val now = System.currentTimeMillis()

        Log.d("UserManager", "SharedPreferences values - isLoggedIn: $isLoggedIn, loginTime: $loginTime")

        // 如果登录超过7天，强制登出
        if (isLoggedIn && (now - loginTime) > 7 * 24 * 60 * 60 * 1000) {
            // Reached when the flag is set and more than 604,800,000 ms (7 × 24 × 60 × 60 × 1000,
            // still within Int range) have passed since loginTime; a set flag with loginTime 0
            // always lands here.
            Log.d("UserManager", "Login expired, logging out")
            logout()
        } else {
            // 刷新状态
            Log.d("UserManager", "Refreshing state - setting _isLoggedIn to $isLoggedIn")
            // Reloads both flows from preferences so they match storage.
            _isLoggedIn.value = isLoggedIn
            _userInfo.value = loadUserInfo()
            Log.d("UserManager", "State refreshed - _isLoggedIn.value is now ${_isLoggedIn.value}")
        }
    }

    /**
     * 获取当前用户名
     *
     * @return 当前登录用户的用户名
     */
    fun getCurrentUsername(): String {
        // Returns an empty string when nobody is logged in.
        return _userInfo.value?.username ?: ""
    }

    /**
     * 获取当前用户昵称
     *
     * @return 当前登录用户的昵称
     */
    fun getCurrentNickname(): String {
        return _userInfo.value?.nickname ?: ""
    }

    /**
     * 设置当前用户昵称
     *
     * @param nickname 新昵称
     */
    fun setCurrentNickname(nickname: String) {
        prefs.edit()
            .putString(KEY_NICKNAME, nickname)
            .apply()

        // Preferences change even when logged out, but the flow only changes while a user is
        // present; copy keeps the nickname as given, without the username fallback.
        _userInfo.value = _userInfo.value?.copy(nickname = nickname)
    }

    companion object {
        private const val PREFS_NAME = "user_prefs"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_USERNAME = "username"
        private const val KEY_NICKNAME = "nickname"
        private const val KEY_LOGIN_TIME = "login_time"
        private const val KEY_CUSTOM_PASSWORDS = "custom_passwords"

        /**
         * Hashing and verification share these parameters; changing any of them makes existing
         * stored values stop matching.
         */
        private const val HASH_PREFIX = "pbkdf2."
        private const val HASH_ALGORITHM = "PBKDF2WithHmacSHA1"
        private const val HASH_ITERATIONS = 10000
        private const val HASH_KEY_LENGTH = 256
        private const val HASH_SALT_LENGTH = 16

        /**
         * Volatile together with the second null check inside synchronized ensures only one
         * instance is created across threads.
         */
        @Volatile
        private var instance: UserManager? = null

        /**
         * 获取单例实例
         *
         * @param context 上下文
         * @return UserManager实例
         */
        fun getInstance(context: Context): UserManager {
            return instance ?: synchronized(this) {
                // Keeps the application context so the singleton never holds a shorter-lived
                // context such as an Activity.
                instance ?: UserManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
