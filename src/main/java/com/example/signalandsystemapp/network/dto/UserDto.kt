/*
 * Holds a user's profile as Gson reads it from JSON, with optional name parts, nickname and
 * membership fields, each bound to its JSON key by SerializedName.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON key id is read into userId as an Int.
 */
data class UserDto(
    @SerializedName("id") val userId: Int,
    @SerializedName("username") val username: String,
    @SerializedName("email") val email: String,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("nickname") val nickname: String?,
    @SerializedName("membershipType") val membershipType: String?,
    @SerializedName("membershipExpireDate") val membershipExpireDate: String?,
    @SerializedName("createdAt") val createdAt: String
)
