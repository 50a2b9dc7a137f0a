package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * msg and orderInfo may be absent.
 */
data class CreateAlipayOrderResp(
    @SerializedName("code") val code: String,
    @SerializedName("msg") val msg: String?,
    @SerializedName("orderInfo") val orderInfo: String?
)
