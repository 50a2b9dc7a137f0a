/*
 * Bridges the app to the PaymentSdkStandIn SDK object. init writes the SDK's sandbox flag. pay
 * runs the blocking SDK call on a new thread, parseResult turns the SDK's string map into a
 * PaymentResult, and one of three callbacks is posted to the main looper according to
 * resultStatus. generateOrderStringLocal builds an unsigned, URL-encoded parameter string on the
 * device, while pay is meant to receive a signed string made elsewhere.
 */
package com.example.signalandsystemapp.payment

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import stubs.paymentsdk.PaymentSdkStandIn

/**
 * 支付宝支付封装
 * 负责支付宝SDK的环境设置、订单字符串生成和发起支付，并把SDK的结果回调给调用方
 */
object AlipayIntegration {

    private const val TAG = "AlipayIntegration"

    // 支付SDK结果码
    private const val RESULT_SUCCESS = PaymentSdkStandIn.STATUS_PAID          // 支付成功
    private const val RESULT_CANCELLED = PaymentSdkStandIn.STATUS_CANCELLED   // 用户取消

    /**
     * 支付结果
     *
     * @property resultStatus SDK返回的结果码
     * @property result SDK返回的结果内容（JSON）
     * @property memo 结果说明
     * @property orderId 商户订单号
     * @property transactionId 支付宝交易号
     */
    data class PaymentResult(
        val resultStatus: String?,
        val result: String?,
        val memo: String?,
        val orderId: String?,
        val transactionId: String?
    )

    /**
     * 支付结果回调（在主线程调用）
     */
    interface PaymentCallback {
        /**
         * This PaymentResult is the nested AlipayIntegration type, not the sealed
         * model.PaymentResult.
         */
        fun onPaymentSuccess(result: PaymentResult)
        fun onPaymentFailed(result: PaymentResult)
        /**
         * Only the cancel path carries no PaymentResult.
         */
        fun onPaymentCancelled()
    }

    /**
     * 初始化支付宝SDK
     *
     * @param sandboxMode true=沙箱环境，false=生产环境
     */
    fun init(sandboxMode: Boolean) {
        // Writes the SDK object's sandbox property directly; nothing in this object reads it back.
        PaymentSdkStandIn.sandbox = sandboxMode
        Log.d(TAG, "支付宝SDK环境: ${if (sandboxMode) "沙箱" else "生产"}")
    }

    /**
     * 获取支付宝SDK版本
     */
    fun getSdkVersion(context: Context): String {
        return PaymentSdkStandIn.VERSION
    }

    /**
     * 本地生成订单字符串(仅用于测试)
     * 不含app_id和签名：签名只在后端完成，密钥不进入App
     */
    fun generateOrderStringLocal(
        subject: String,
        body: String,
        outTradeNo: String,
        totalAmount: String,
        timeoutExpress: String
    ): String {
        // The business fields become one JSON object that travels as the single biz_content string
        // parameter; product_code is fixed.
        val bizContent = JsonObject().apply {
            addProperty("out_trade_no", outTradeNo)
            addProperty("total_amount", totalAmount)
            addProperty("subject", subject)
            addProperty("body", body)
            addProperty("timeout_express", timeoutExpress)
            addProperty("product_code", "QUICK_MSECURITY_PAY")
        }
        // linkedMapOf keeps insertion order, so the keys come out exactly as listed. The timestamp
        // uses the device's default time zone.
        val params = linkedMapOf(
            "method" to "alipay.trade.app.pay",
            "charset" to "utf-8",
            "version" to "1.0",
            "timestamp" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date()),
            "biz_content" to bizContent.toString()
        )
        // Only the values are URL-encoded and the keys are left as they are. For example, the
        // space in the timestamp becomes "+", each ":" becomes "%3A", and the braces and quotes of
        // biz_content are percent-encoded.
        return params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
    }

    /**
     * 发起支付宝支付
     * SDK的支付调用会阻塞，故在子线程执行，结果回到主线程回调
     *
     * @param activity 当前Activity
     * @param orderString 已签名的订单字符串
     * @param callback 支付结果回调
     */
    fun pay(activity: Activity, orderString: String, callback: PaymentCallback) {
        // Each call starts a fresh thread, so two pay calls in a row run at the same time.
        Thread {
            val payResult = PaymentSdkStandIn.pay(activity, orderString)
            val result = parseResult(payResult)
            Log.d(TAG, "支付宝返回: resultStatus=${result.resultStatus}, memo=${result.memo}")

            // Posting to the main looper makes every callback run on the UI thread, whatever
            // thread the SDK returned on.
            Handler(Looper.getMainLooper()).post {
                when (result.resultStatus) {
                    // The value is compared with the SDK status constants; a null or unknown
                    // resultStatus falls through to onPaymentFailed.
                    RESULT_SUCCESS -> callback.onPaymentSuccess(result)
                    RESULT_CANCELLED -> callback.onPaymentCancelled()
                    else -> callback.onPaymentFailed(result)
                }
            }
        }.start()
    }

    /**
     * 解析SDK返回的结果，取出商户订单号和支付宝交易号
     */
    private fun parseResult(payResult: Map<String, String>): PaymentResult {
        // result holds the SDK's JSON text. If it cannot be read as a JSON object, the exception
        // is swallowed and response stays null. orderId and transactionId then become null, while
        // resultStatus and memo are still filled.
        val result = payResult["result"]
        val response = try {
            JsonParser.parseString(result).asJsonObject
        } catch (e: Exception) {
            null
        }
        return PaymentResult(
            resultStatus = payResult["resultStatus"],
            result = result,
            memo = payResult["memo"],
            orderId = response?.get("out_trade_no")?.asString,
            transactionId = response?.get("trade_no")?.asString
        )
    }
}
