/*
 * Creates a membership order on the server and, if that succeeds, pays it at once, reporting the
 * outcome through the three Compose state holders passed in. The plan type and payment method are
 * first turned into the server's strings, then createOrder is called, and its returned order id is
 * used for payOrder. Every path ends with paymentStatus set to "success" or "error", and
 * errorMessage is written only on error. This function only ever clears isProcessing, so setting
 * it is left to the caller.
 */
package com.example.signalandsystemapp.ui.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.model.MembershipType
import com.example.signalandsystemapp.model.PaymentMethod
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.dto.CreateOrderRequestDto
import com.example.signalandsystemapp.network.dto.PayOrderRequestDto

suspend fun payBankCardOrder(
    context: Context,
    plan: MembershipPlan,
    paymentMethod: PaymentMethod,
    paymentStatus: MutableState<String>,
    errorMessage: MutableState<String>,
    isProcessing: MutableState<Boolean>
) {
    try {
        val orderService = RetrofitClient.getOrderApiService(context)
        // FREE and STUDENT both map to "BASIC", so only amount tells them apart in the request.
        val orderTypeStr = when (plan.type) {
            MembershipType.FREE -> "BASIC"
            MembershipType.STUDENT -> "BASIC"
            MembershipType.PREMIUM -> "PREMIUM"
        }

        // Matched on display text, so any other name falls back to "ALIPAY".
        val paymentMethodStr = when (paymentMethod.displayName) {
            "支付宝" -> "ALIPAY"
            "微信支付" -> "WECHAT_PAY"
            else -> "ALIPAY"
        }

        // 创建订单
        val createRequest = CreateOrderRequestDto(
            membershipType = orderTypeStr,
            amount = plan.finalPrice
        )

        val createResponse = orderService.createOrder(createRequest)

        // Both an HTTP success and a body result of "success" are required; a null body fails the
        // check.
        if (createResponse.isSuccessful && createResponse.body()?.result == "success") {
            val orderDto = createResponse.body()?.data
            // An accepted response without data stops here, before any payment is attempted.
            if (orderDto == null) {
                paymentStatus.value = "error"
                errorMessage.value = "订单数据异常"
                return
            }

            // 模拟支付
            val payRequest = PayOrderRequestDto(
                payment_method = paymentMethodStr,
                transaction_id = "TXN${System.currentTimeMillis()}"
            )

            // Uses the server-assigned order id rather than anything held locally.
            val payResponse = orderService.payOrder(orderDto.id, payRequest)

            if (payResponse.isSuccessful && payResponse.body()?.result == "success") {
                paymentStatus.value = "success"
                Log.d("Payment", "订单支付成功: ${orderDto.orderNumber}")
            } else {
                paymentStatus.value = "error"
                // Uses the server's message when present, otherwise fixed text.
                errorMessage.value = payResponse.body()?.message ?: "支付失败,请重试"
                Log.e("Payment", "支付订单失败: ${payResponse.message()}")
            }
        } else {
            paymentStatus.value = "error"
            errorMessage.value = createResponse.body()?.message ?: "创建订单失败"
            Log.e("Payment", "创建订单失败: ${createResponse.message()}")
        }

    } catch (e: Exception) {
        // Exceptions from either network call end up here.
        paymentStatus.value = "error"
        errorMessage.value = "网络错误: ${e.message}"
        Log.e("Payment", "支付异常", e)
    } finally {
        // Runs on every path, including the early return when the order data is missing.
        isProcessing.value = false
    }
}
