/*
 * Reads a user reply that may report success and the user under either of two keys, and merges
 * each pair into one property.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("result") val result: String? = null,
    @SerializedName("success") private val _success: Boolean? = null,
    @SerializedName("data") val data: User? = null,
    @SerializedName("user") private val _user: User? = null,
    @SerializedName("message") val message: String? = null
) {
    /**
     * True when result equals "success" in any letter case, or when the success key is true; for
     * example, result "SUCCESS" with no success key gives true.
     */
    val success: Boolean
        get() = "success".equals(result, ignoreCase = true) || _success == true
    
    /**
     * data wins, and the user key is used only when data is null.
     */
    val user: User?
        get() = data ?: _user
}
