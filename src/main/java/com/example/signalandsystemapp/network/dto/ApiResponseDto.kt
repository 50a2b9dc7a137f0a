/*
 * Generic reply envelope with a numeric code, a message and an optional payload of type T.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class ApiResponseDto<T>(
    @SerializedName("code") val code: Int,
    @SerializedName("result") val result: String? = null,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: T? = null
)
