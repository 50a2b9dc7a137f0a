// Payment-SDK stand-in (stubs/payment-sdk): the Alipay SDK's PayTask, which can't be had here.
// A plain billing stand-in that never takes money: every payV2 answers resultStatus "6001" (the
// user cancelled, not paid). Only a test's own call to answerPaidForTest(true) makes it answer
// "9000" (paid); no code of the app calls it.
package com.alipay.sdk.app

import android.app.Activity

/**
 * Stand-in for the SDK's payment task: pays one order string and answers the SDK's result map
 * (resultStatus, result, memo).
 */
class PayTask(private val activity: Activity) {

    /**
     * Answers "6001" (cancelled, not paid) unless a test has set the stand-in to paid.
     */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        if (!answerPaid) {
            return mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")
        }
        val tradeNo = "STANDIN${System.currentTimeMillis()}"
        return mapOf(
            "resultStatus" to "9000",
            "result" to "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"$tradeNo\"}}",
            "memo" to ""
        )
    }

    fun getVersion(): String = VERSION

    companion object {
        private const val VERSION = "stand-in"

        @Volatile
        private var answerPaid = false

        /**
         * For tests only: makes every later payV2 answer paid (true) or cancelled (false).
         */
        fun answerPaidForTest(paid: Boolean) {
            answerPaid = paid
        }
    }
}
