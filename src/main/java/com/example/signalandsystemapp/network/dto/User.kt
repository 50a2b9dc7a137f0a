package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 */
data class User(
    @SerializedName("id")
    val id: String,
    
    @SerializedName("username")
    val username: String,
    
    @SerializedName("nickname")
    val nickname: String? = null,
    
    @SerializedName("email")
    val email: String,
    
    @SerializedName("createdAt")
    val createdAt: String,
    
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
