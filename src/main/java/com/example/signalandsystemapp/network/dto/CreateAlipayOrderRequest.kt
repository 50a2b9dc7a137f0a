/*
 * Gson request body for creating an Alipay order, where the amount travels as a string, body is
 * optional, and timeoutExpress defaults to "30m" unless the caller supplies another value.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class CreateAlipayOrderRequest(
    @SerializedName("outTradeNo") val outTradeNo: String,
    @SerializedName("totalAmount") val totalAmount: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("body") val body: String? = null,
    @SerializedName("timeoutExpress") val timeoutExpress: String? = "30m"
)
