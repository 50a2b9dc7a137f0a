/*
 * Runs an Alipay membership purchase as a state machine exposed through StateFlow. preparePayment
 * creates an order number, gets a signed order string from the backend through
 * getOrderStringFromBackend and moves to Ready. startPayment only proceeds from Ready: it hands
 * that string to AlipayIntegration.pay and maps the callback to Success, Failed or Cancelled. On
 * success the stored plan upgrades the membership, and a background query logs the backend's trade
 * status. _currentOrderNo and _currentPlan are shared by preparation, payment and retry, and
 * resetPayment clears them together with the state.
 */
package com.example.signalandsystemapp.viewmodel

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.signalandsystemapp.manager.MembershipManager
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.network.RetrofitClient
import com.example.signalandsystemapp.network.dto.CreateAlipayOrderRequest
import com.example.signalandsystemapp.payment.AlipayIntegration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 支付ViewModel
 */
class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    
    private val TAG = "PaymentViewModel"
    
    // 会员管理器
    private val membershipManager = MembershipManager.getInstance(application)
    
    // 支付状态
    sealed class PaymentState {
        object Idle : PaymentState()  // 空闲
        object Preparing : PaymentState()  // 准备中
        // Ready carries the signed order string that startPayment reads back; no other field keeps
        // it.
        data class Ready(val orderString: String) : PaymentState()  // 准备完成
        object Processing : PaymentState()  // 支付处理中
        data class Success(val orderId: String, val transactionId: String?) : PaymentState()  // 支付成功
        data class Failed(val message: String) : PaymentState()  // 支付失败
        object Cancelled : PaymentState()  // 用户取消
    }
    
    /**
     * startPayment and retryPayment branch on this value, and every transition is a plain
     * assignment, so the last writer decides what the UI sees.
     */
    private val _paymentState = MutableStateFlow<PaymentState>(PaymentState.Idle)
    val paymentState: StateFlow<PaymentState> = _paymentState.asStateFlow()
    
    // 当前订单号
    private val _currentOrderNo = MutableStateFlow<String?>(null)
    /**
     * Set before the backend call, so it holds the new number even when order creation then fails;
     * the success callback falls back to it when the SDK result has no order id.
     */
    val currentOrderNo: StateFlow<String?> = _currentOrderNo.asStateFlow()
    
    // 当前选中的套餐
    private val _currentPlan = MutableStateFlow<MembershipPlan?>(null)
    
    /**
     * Runs once per ViewModel instance, so the SDK is configured with sandboxMode = false before
     * any pay call can happen.
     */
    init {
        // 初始化支付宝SDK
        AlipayIntegration.init(sandboxMode = false)  // 生产环境
        Log.d(TAG, "支付宝SDK版本: ${AlipayIntegration.getSdkVersion(application)}")
    }
    
    /**
     * 准备支付(创建订单)
     * 
     * @param plan 会员套餐
     * @param userId 用户ID
     * @param authToken 认证Token
     */
    fun preparePayment(plan: MembershipPlan, userId: String, authToken: String?) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared; the state
        // always ends in Ready or Failed unless cancelled first.
        viewModelScope.launch {
            try {
                // Preparing is published before any work, and the plan is stored because
                // onPaymentSuccess and retryPayment read it later.
                _paymentState.value = PaymentState.Preparing
                _currentPlan.value = plan
                
                Log.d(TAG, "准备支付: ${plan.type.displayName} - ${plan.duration}个月, 金额: ${plan.finalPrice}")
                
                // 1. 生成订单号
                val orderNo = "ORDER_${System.currentTimeMillis()}_$userId"
                // The number joins the current milliseconds and the user id, so millis 1234 and
                // userId "u1" give "ORDER_1234_u1".
                _currentOrderNo.value = orderNo
                
                // 2. 创建订单字符串
                val totalAmount = String.format("%.2f", 0.01)  // 固定金额0.01元
                val displaySubject = "${plan.type.displayName} - ${plan.duration}个月"
                // The subject sent to the backend embeds the duration, so a 3-month plan gives
                // "VIP Membership 3M".
                val subject = "VIP Membership ${plan.duration}M"
                val body = "Signal System App VIP"
                
                Log.d(TAG, "订单信息: subject=$subject, body=$body, amount=$totalAmount")
                
                // 调用后端API创建订单(使用已签名的订单字符串)
                val orderString = try {
                    // This inner try keeps backend failures apart: any exception here, including
                    // the blank check below, sets a network-style Failed message and leaves the
                    // coroutine.
                    val backendOrderString = getOrderStringFromBackend(orderNo, totalAmount, subject, body)
                    
                    // 验证返回的订单字符串
                    if (backendOrderString.isBlank()) {
                        // getOrderStringFromBackend already rejects null or empty strings; isBlank
                        // also rejects a string of only whitespace.
                        Log.e(TAG, "后端返回空订单字符串")
                        throw Exception("后端返回空订单字符串")
                    }
                    
                    // 输出订单字符串的完整信息(用于调试)
                    Log.d(TAG, "========== 后端返回的订单字符串详情 ==========")
                    Log.d(TAG, "订单字符串长度: ${backendOrderString.length}")
                    Log.d(TAG, "完整订单字符串: $backendOrderString")
                    // These contains checks only log whether expected keys appear; they never
                    // reject the string.
                    Log.d(TAG, "包含app_id: ${backendOrderString.contains("app_id=")}")
                    Log.d(TAG, "包含sign: ${backendOrderString.contains("sign=")}")
                    Log.d(TAG, "包含biz_content: ${backendOrderString.contains("biz_content=")}")
                    Log.d(TAG, "包含method: ${backendOrderString.contains("method=")}")
                    Log.d(TAG, "============================================")
                    
                    backendOrderString
                } catch (e: Exception) {
                    Log.e(TAG, "❌ 后端API调用失败: ${e.message}, 无法创建订单", e)
                    _paymentState.value = PaymentState.Failed("连接服务器失败,请检查网络: ${e.message}")
                    // Returning from the launch block makes sure Ready is never set after a failed
                    // backend call.
                    return@launch
                }
                
                _paymentState.value = PaymentState.Ready(orderString)
                
                Log.d(TAG, "✅ 订单准备完成")
                Log.d(TAG, "订单号: $orderNo")
                Log.d(TAG, "订单字符串长度: ${orderString.length}")
                Log.d(TAG, "订单字符串是否包含sign: ${orderString.contains("sign=")}")
                Log.d(TAG, "订单字符串是否包含app_id: ${orderString.contains("app_id=")}")
                
            } catch (e: Exception) {
                Log.e(TAG, "准备支付失败", e)
                // Only failures outside the inner try reach here, so the message differs from the
                // network one.
                _paymentState.value = PaymentState.Failed("支付准备失败: ${e.message}")
            }
        }
    }
    
    /**
     * 调用后端API获取订单字符串(已签名)
     * 
     * @param outTradeNo 商户订单号
     * @param totalAmount 订单金额
     * @param subject 订单标题
     * @param body 订单描述
     * @return 已签名的订单字符串
     */
    private suspend fun getOrderStringFromBackend(
        outTradeNo: String,
        totalAmount: String,
        subject: String,
        body: String
    ): String {
        // Builds the request, calls the Retrofit service and either returns a non-empty order
        // string or throws; preparePayment turns every throw into Failed.
        Log.d(TAG, "调用后端API创建支付宝订单...")
        
        // 使用getApplication()获取Application上下文
        val alipayApiService = RetrofitClient.getAlipayApiService(getApplication())
        
        val request = CreateAlipayOrderRequest(
            outTradeNo = outTradeNo,
            totalAmount = totalAmount,
            subject = subject,
            body = body,
            timeoutExpress = "30m"
        )
        
        val response = alipayApiService.createOrder(request)
        
        // Both HTTP success and body isSuccess() are required; a null body makes the safe call
        // null, which is not true, so it takes the error branch.
        if (response.isSuccessful && response.body()?.isSuccess() == true) {
            val orderString = response.body()?.getOrderString()
            Log.d(TAG, "✅ 后端返回成功")
            Log.d(TAG, "Response code: ${response.body()?.code}")
            Log.d(TAG, "Response message: ${response.body()?.message}")
            Log.d(TAG, "订单字符串长度: ${orderString?.length ?: 0}")
            Log.d(TAG, "订单字符串前200字符: ${orderString?.take(200)}")
            
            // isNullOrEmpty smart-casts orderString to non-null, which lets it be returned as
            // String.
            if (orderString.isNullOrEmpty()) {
                Log.e(TAG, "❌ 后端返回的订单字符串为空!")
                Log.e(TAG, "完整响应数据: ${response.body()?.data}")
                throw Exception("后端返回的订单字符串为空")
            }
            
            Log.d(TAG, "✅ 后端订单创建成功")
            return orderString
        } else {
            Log.e(TAG, "❌ 后端API返回错误")
            Log.e(TAG, "HTTP状态码: ${response.code()}")
            Log.e(TAG, "响应消息: ${response.body()?.message ?: response.message()}")
            // The body's message is preferred; without a body the HTTP reason phrase from
            // response.message() is used.
            val errorMsg = response.body()?.message ?: response.message()
            throw Exception("后端API返回错误: $errorMsg")
        }
    }
    
    /**
     * 本地生成订单字符串(仅用于测试)
     */
    private fun generateOrderStringLocally(
        outTradeNo: String,
        totalAmount: String,
        subject: String,
        body: String
    ): String {
        // Delegates to AlipayIntegration.generateOrderStringLocal with the same "30m" timeout the
        // backend request uses.
        Log.w(TAG, "⚠️ 使用本地生成订单字符串(仅测试)")
        
        // 使用AlipayIntegration中的方法生成订单
        return AlipayIntegration.generateOrderStringLocal(
            subject = subject,
            body = body,
            outTradeNo = outTradeNo,
            totalAmount = totalAmount,
            timeoutExpress = "30m"
        )
    }
    
    /**
     * 开始支付
     * 
     * @param activity 当前Activity
     */
    fun startPayment(activity: Activity) {
        val currentState = _paymentState.value
        // Any state other than Ready becomes Failed, so a new preparePayment is needed; the smart
        // cast gives access to orderString below.
        if (currentState !is PaymentState.Ready) {
            Log.e(TAG, "支付状态错误,当前状态: $currentState")
            _paymentState.value = PaymentState.Failed("支付状态错误,请重新准备支付")
            return
        }
        
        // Processing is set synchronously before pay, so a retryPayment during the payment lands
        // in its unsupported-state branch.
        _paymentState.value = PaymentState.Processing
        
        Log.d(TAG, "发起支付,订单号: ${_currentOrderNo.value}")
        
        // 发起支付宝支付
        AlipayIntegration.pay(
            activity = activity,
            orderString = currentState.orderString,
            callback = object : AlipayIntegration.PaymentCallback {
                // The order id falls back from the SDK result to the current order number, then to
                // an empty string. The upgrade passes duration times 30, so a 3-month plan passes
                // 90. The status query after it only logs.
                override fun onPaymentSuccess(result: AlipayIntegration.PaymentResult) {
                    Log.d(TAG, "✅ 支付成功: ${result.resultStatus}")
                    
                    // 更新状态为成功
                    _paymentState.value = PaymentState.Success(
                        orderId = result.orderId ?: _currentOrderNo.value ?: "",
                        transactionId = result.transactionId
                    )
                    
                    // 支付宝答复已支付: 按套餐时长升级会员
                    _currentPlan.value?.let { membershipManager.upgradeToMembership(it.type, it.duration * 30) }
                    
                    // 异步查询订单状态(不更改会员状态)
                    queryOrderStatusFromBackend(result.orderId ?: _currentOrderNo.value ?: "")
                }
                
                override fun onPaymentFailed(result: AlipayIntegration.PaymentResult) {
                    Log.e(TAG, "========== 支付失败详情 ==========")
                    Log.e(TAG, "resultStatus: ${result.resultStatus}")
                    Log.e(TAG, "memo: ${result.memo}")
                    Log.e(TAG, "result: ${result.result}")
                    Log.e(TAG, "orderId: ${result.orderId}")
                    Log.e(TAG, "================================")
                    
                    // The SDK memo becomes the message shown; without a memo a generic retry
                    // message is used.
                    _paymentState.value = PaymentState.Failed(
                        result.memo ?: "支付失败,请重试"
                    )
                }
                
                // retryPayment treats Cancelled the same as Failed and prepares the order again.
                override fun onPaymentCancelled() {
                    Log.d(TAG, "❌ 用户取消支付")
                    _paymentState.value = PaymentState.Cancelled
                }
            }
        )
    }
    
    /**
     * 异步查询订单状态(不改变会员状态)
     */
    private fun queryOrderStatusFromBackend(orderId: String) {
        // Failures are only logged and never change paymentState or membership.
        viewModelScope.launch {
            try {
                Log.d(TAG, "查询订单状态: $orderId")
                
                // 使用getApplication()获取Application上下文
                val alipayApiService = RetrofitClient.getAlipayApiService(getApplication())
                val response = alipayApiService.queryOrderStatus(orderId)
                
                if (response.isSuccessful && response.body()?.result == "success") {
                    // The unchecked cast throws if data is not a map, and the catch below absorbs
                    // that like any other error.
                    val data = response.body()?.data as Map<*, *>?
                    val tradeStatus = data?.get("trade_status") as? String
                    
                    Log.d(TAG, "订单状态: $tradeStatus")
                    
                    // No else branch, so any other trade status or an unsuccessful response just
                    // ends the coroutine.
                    when (tradeStatus) {
                        "TRADE_SUCCESS", "TRADE_FINISHED" -> {
                            // 订单同步成功
                            Log.d(TAG, "✅ 后端确认交易成功")
                        }
                        "TRADE_CLOSED" -> {
                            Log.w(TAG, "⚠️ 交易已关闭")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "查询订单状态失败(非致命错误): ${e.message}")
            }
        }
    }
    
    /**
     * 重置支付状态
     */
    fun resetPayment() {
        // After a reset startPayment fails until preparePayment runs again, and retryPayment has
        // no plan to reuse.
        _paymentState.value = PaymentState.Idle
        _currentOrderNo.value = null
        _currentPlan.value = null
        Log.d(TAG, "支付状态已重置")
    }
    
    /**
     * 重试支付
     */
    fun retryPayment(activity: Activity) {
        val currentState = _paymentState.value
        // Failed or Cancelled re-run preparation, which only reaches Ready; the caller must call
        // startPayment again once Ready is observed, since preparePayment is asynchronous.
        if (currentState is PaymentState.Failed || currentState is PaymentState.Cancelled) {
            // 重新准备支付
            val plan = _currentPlan.value
            if (plan != null) {
                preparePayment(plan, "112", null)
            } else {
                // The plan is null after resetPayment or when no preparation ever ran.
                Log.e(TAG, "无法重试: 套餐信息丢失")
            }
        } else if (currentState is PaymentState.Ready) {
            // 直接重试支付
            startPayment(activity)
        } else {
            Log.w(TAG, "当前状态不支持重试: $currentState")
        }
    }
}
