package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON "code" lands in v; msg and orderInfo may be absent.
 */
data class CreateAlipayOrderResp(
    @SerializedName("code") val v: String,
    @SerializedName("msg") val msg: String?,
    @SerializedName("orderInfo") val orderInfo: String?
)
