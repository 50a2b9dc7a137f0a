/*
 * Outcome of a login attempt: the single Success object, or an Error carrying message text.
 */
package com.example.signalandsystemapp.manager

/**
 * 登录结果
 */
sealed class LoginResult {
    object Success : LoginResult()
    data class Error(val message: String) : LoginResult()
}
