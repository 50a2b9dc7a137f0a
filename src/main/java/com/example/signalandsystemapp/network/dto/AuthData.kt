/*
 * Payload of an authentication reply; every field is nullable, so absent keys are left as null.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("token") val token: String? = null,
    @SerializedName("user") val user: User? = null,
    @SerializedName("expiresIn") val expiresIn: Long? = null,
    @SerializedName("tokenType") val tokenType: String? = null
)
