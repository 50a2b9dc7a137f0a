/*
 * Accepts auth replies in two shapes, reading token and user from data first and from top-level
 * keys otherwise.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("success") private val _success: Boolean? = null,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: AuthData? = null,
    @SerializedName("token") private val _token: String? = null,
    @SerializedName("user") private val _user: User? = null
) {
    /**
     * A null result makes equals return false in Kotlin, so only a true success flag can then make
     * this true.
     */
    val success: Boolean
        get() = result.equals("success", ignoreCase = true) || (_success == true)

    val token: String?
        get() = data?.token ?: _token

    val user: User?
        get() = data?.user ?: _user
}
