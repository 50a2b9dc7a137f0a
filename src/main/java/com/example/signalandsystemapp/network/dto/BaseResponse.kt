/*
 * Minimal reply holding a message and a success state that is true for a "success" result string
 * in any case or a true success flag.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("success") private val _success: Boolean? = null,
    @SerializedName("message") val message: String
) {
    val success: Boolean
        get() = result.equals("success", ignoreCase = true) || (_success == true)
}
