/*
 * Runs a three-step password reset. sendResetCode checks the identifier against a fixed list,
 * applies a five-minute cooldown and stores one "identifier:code:timestamp" record in private
 * SharedPreferences. verifyResetCode checks that record and marks the identifier as verified in
 * memory. resetPassword needs both that mark and a record that has not expired before it passes
 * the new password to UserManager. Each send overwrites the previous record, so only one code is
 * pending at a time, and each public call returns any exception as an Error result.
 */
package com.example.signalandsystemapp.manager

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.delay
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class PasswordResetManager private constructor(private val context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: PasswordResetManager? = null

        private const val PREFS_NAME = "password_reset_prefs"
        private const val KEY_RESET_CODES = "reset_codes"
        private const val KEY_LAST_RESET_TIME = "last_reset_time"
        /**
         * Code lifetime in milliseconds: 10 × 60 × 1000 = 600000, which is ten minutes.
         */
        private const val RESET_CODE_EXPIRY = 10 * 60 * 1000L

        /**
         * Uses double-checked locking, so all callers share one instance and therefore one
         * in-memory verified mark. Keeping the application context means an Activity passed in is
         * not retained.
         */
        fun getInstance(context: Context): PasswordResetManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PasswordResetManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * Lives only in memory, so a process restart drops it and the code has to be verified again.
     */
    @Volatile
    private var verifiedIdentifier: String? = null

    suspend fun sendResetCode(identifier: String): ResetResult {
        return try {
            delay(1500)

            if (!isValidUser(identifier)) {
                return ResetResult.Error("用户不存在")
            }

            val lastTime = getLastResetTime()
            val currentTime = System.currentTimeMillis()
            val timeDiff = currentTime - lastTime

            // Five-minute cooldown. If the last send was 120 s ago, timeDiff is 120000 and the
            // wait is (300000 − 120000) / 1000 = 180 seconds. On first use the stored time is 0,
            // so the check passes.
            if (timeDiff < 5 * 60 * 1000) {
                val remainingSeconds = (5 * 60 * 1000 - timeDiff) / 1000
                return ResetResult.Error("请等待 $remainingSeconds 秒后再试")
            }

            val code = generateResetCode()

            // Stored as "identifier:code:timestamp"
            val codeData = "$identifier:$code:$currentTime"
            // Drops any earlier verification so that it cannot authorize a reset once a new code
            // has been issued.
            verifiedIdentifier = null
            prefs.edit()
                .putString(KEY_RESET_CODES, codeData)
                .putLong(KEY_LAST_RESET_TIME, currentTime)
                .apply()

            simulateSendNotification(identifier, code)

            ResetResult.Success
        } catch (e: Exception) {
            ResetResult.Error("发送验证码失败：${e.message}")
        }
    }

    fun verifyResetCode(identifier: String, code: String): VerificationResult {
        return try {
            val savedData = prefs.getString(KEY_RESET_CODES, "") ?: ""

            if (savedData.isEmpty()) {
                return VerificationResult.Error(
                    "未找到验证码，请重新发送"
                )
            }

            val parts = savedData.split(":")
            if (parts.size != 3) {
                return VerificationResult.Error("验证码数据错误")
            }

            val (savedIdentifier, savedCode, savedTime) = parts
            // An unparsable timestamp becomes 0, so the expiry check below treats the record as
            // expired.
            val saveTimeNumber = savedTime.toLongOrNull() ?: 0L

            if (savedIdentifier != identifier) {
                return VerificationResult.Error("验证码与用户不匹配")
            }

            val currentTime = System.currentTimeMillis()
            if (currentTime - saveTimeNumber > RESET_CODE_EXPIRY) {
                // Also removes the cooldown timestamp, so a new code can be requested at once.
                clearResetData()
                return VerificationResult.Error("验证码已过期，请重新发送")
            }

            // A wrong code leaves the record in place, so the user can retry until it expires.
            if (savedCode != code) {
                return VerificationResult.Error("验证码错误")
            }

            verifiedIdentifier = identifier

            VerificationResult.Success
        } catch (e: Exception) {
            VerificationResult.Error("验证失败：${e.message}")
        }
    }

    suspend fun resetPassword(
        identifier: String,
        newPassword: String,
        confirmPassword: String
    ): ResetResult {
        return try {
            if (!isResetVerified(identifier)) {
                return ResetResult.Error("请先验证验证码")
            }

            if (newPassword.length < 6) {
                return ResetResult.Error("密码长度至少6位")
            }

            if (newPassword != confirmPassword) {
                return ResetResult.Error("两次输入的密码不一致")
            }

            delay(1000)

            updateUserPassword(identifier, newPassword)

            clearResetData()

            ResetResult.Success
        } catch (e: Exception) {
            ResetResult.Error("重置密码失败：${e.message}")
        }
    }

    /**
     * Checks the stored record again because time may have passed since verification. The mark
     * alone is not enough: the record must still belong to this identifier and be within ten
     * minutes.
     */
    private fun isResetVerified(identifier: String): Boolean {
        if (verifiedIdentifier != identifier) {
            return false
        }
        val parts = (prefs.getString(KEY_RESET_CODES, "") ?: "").split(":")
        if (parts.size != 3 || parts[0] != identifier) {
            return false
        }
        val savedTime = parts[2].toLongOrNull() ?: return false
        return System.currentTimeMillis() - savedTime <= RESET_CODE_EXPIRY
    }

    private fun isValidUser(identifier: String): Boolean {
        val testUsers = listOf(
            "admin", "test", "user", "demo",
            "admin@example.com", "test@example.com",
            "user@example.com", "demo@example.com"
        )
        // Lowercasing the input makes the match case-insensitive, since every entry in the list is
        // lowercase.
        return identifier.lowercase() in testUsers
    }

    private fun generateResetCode(): String {
        // The range is inclusive, which always gives exactly six digits.
        return (100000..999999).random(SecureRandom().asKotlinRandom()).toString()
    }

    private fun simulateSendNotification(identifier: String, code: String) {
        println("模拟发送验证码到 $identifier: $code")
    }

    private fun updateUserPassword(identifier: String, newPassword: String) {
        val userManager = UserManager.getInstance(context)

        userManager.setCustomPassword(identifier, newPassword)

        println("用户 $identifier 的密码已更新")
    }

    /**
     * Removing the cooldown timestamp here means that after a successful reset another code can be
     * sent immediately.
     */
    private fun clearResetData() {
        verifiedIdentifier = null
        prefs.edit()
            .remove(KEY_RESET_CODES)
            .remove(KEY_LAST_RESET_TIME)
            .apply()
    }

    fun getLastResetTime(): Long {
        return prefs.getLong(KEY_LAST_RESET_TIME, 0)
    }

    fun canSendResetCode(): Boolean {
        val currentTime = System.currentTimeMillis()
        val lastTime = getLastResetTime()
        return (currentTime - lastTime) >= 5 * 60 * 1000
    }

    /**
     * Uses the same five-minute arithmetic as sendResetCode and returns 0 once the cooldown has
     * passed.
     */
    fun getRemainingCooldownSeconds(): Long {
        val currentTime = System.currentTimeMillis()
        val lastTime = getLastResetTime()
        val timeDiff = currentTime - lastTime
        return if (timeDiff < 5 * 60 * 1000) {
            (5 * 60 * 1000 - timeDiff) / 1000
        } else {
            0
        }
    }

    sealed class ResetResult {
        object Success : ResetResult()
        data class Error(val message: String) : ResetResult()
    }

    sealed class VerificationResult {
        object Success : VerificationResult()
        data class Error(val message: String) : VerificationResult()
    }
}
