/*
 * Wraps a payment reply with untyped data, which Gson fills as a String or a Map, and the helpers
 * branch on that runtime type.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class AlipayResponse(
    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: Any?
) {
    /**
     * 判断是否成功
     */
    fun isSuccess(): Boolean = code == 200

    /**
     * 获取订单字符串
     */
    fun getOrderString(): String? {
        // String data is the order string itself; in a map, a missing or non-string orderString
        // gives null.
        return when (data) {
            is String -> data
            is Map<*, *> -> data["orderString"] as? String
            else -> null
        }
    }

    /**
     * 获取订单号
     */
    fun getOrderNo(): String? {
        // outTradeNo wins over orderNo; string data gives null here.
        return when (data) {
            is Map<*, *> -> data["outTradeNo"] as? String ?: data["orderNo"] as? String
            else -> null
        }
    }

    /**
     * 获取完整数据
     */
    @Suppress("UNCHECKED_CAST")
    fun getDataMap(): Map<String, Any>? {
        return data as? Map<String, Any>
    }
}
