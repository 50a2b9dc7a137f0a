/*
 * Request body carrying the current and new password, serialized by Gson under the same JSON keys.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequestDto(
    @SerializedName("currentPassword")
    val currentPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
)
