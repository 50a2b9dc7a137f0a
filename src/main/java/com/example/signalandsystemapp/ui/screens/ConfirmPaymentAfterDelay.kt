/*
 * Waits 100 ms in the calling coroutine, logs, then runs the confirmation callback.
 */
package com.example.signalandsystemapp.ui.screens

import android.util.Log
import kotlinx.coroutines.delay

/**
 * 支付弹窗确认动作：延迟 100ms 后执行外部确认回调。
 */
internal suspend fun confirmPaymentAfterDelay(
    onConfirmPayment: () -> Unit
) {
    // Cancellation during this wait throws, so the callback is skipped.
    delay(100)
    Log.d("ModernPaymentDialog", "📞 延迟100ms后调用 onConfirmPayment()")
    onConfirmPayment()
}
