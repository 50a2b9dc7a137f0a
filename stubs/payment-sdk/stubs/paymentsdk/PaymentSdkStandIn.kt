// Payment-SDK stand-in (stubs/payment-sdk): the Alipay SDK, which can't be had here, written only
// from what payment.AlipayIntegration calls. A plain billing stand-in that never takes money: every
// pay answers cancelled (not paid). Only a test's own call to answerPaidForTest(true) makes it
// answer paid; no code of the app calls it.
package stubs.paymentsdk

import android.app.Activity

/**
 * Stand-in for the payment SDK: records the environment and answers one order string with a
 * result map (resultStatus, result, memo).
 */
object PaymentSdkStandIn {
    const val VERSION = "stand-in"
    const val STATUS_PAID = "paid"
    const val STATUS_CANCELLED = "cancelled"

    /** The environment AlipayIntegration.init chose; the answers are the same in both. */
    @Volatile
    var sandbox = false

    @Volatile
    private var answerPaid = false

    /**
     * Answers cancelled (not paid) unless a test has set the stand-in to paid.
     */
    fun pay(activity: Activity, orderString: String): Map<String, String> {
        if (!answerPaid) {
            return mapOf("resultStatus" to STATUS_CANCELLED, "result" to "", "memo" to "用户中途取消")
        }
        return mapOf(
            "resultStatus" to STATUS_PAID,
            "result" to "{\"trade_no\":\"STANDIN${System.currentTimeMillis()}\"}",
            "memo" to ""
        )
    }

    /**
     * For tests only: makes every later pay answer paid (true) or cancelled (false).
     */
    fun answerPaidForTest(paid: Boolean) {
        answerPaid = paid
    }
}
