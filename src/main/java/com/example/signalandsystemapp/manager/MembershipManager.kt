/*
 * Holds one membership record in a StateFlow and mirrors it as Gson JSON in private preferences,
 * so collectors see every change and it survives restarts. Construction loads the saved JSON. When
 * the JSON is absent or fails to parse, it writes a FREE record with no end date instead.
 * upgradeToMembership replaces the record with one that has an end date. processPayment moves
 * paymentStatus to PROCESSING, waits, performs that upgrade and then sets SUCCESS. The no-argument
 * getInstance works only after the context overload has created the instance. The other getters
 * read the current record or return fixed lists.
 */
package com.example.signalandsystemapp.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.example.signalandsystemapp.model.ExpiryNotification
import com.example.signalandsystemapp.model.MembershipFeature
import com.example.signalandsystemapp.model.MembershipInfo
import com.example.signalandsystemapp.model.MembershipPlan
import com.example.signalandsystemapp.model.MembershipType
import com.example.signalandsystemapp.model.PaymentMethod
import com.example.signalandsystemapp.model.PaymentOrder
import com.example.signalandsystemapp.model.PaymentResult
import com.example.signalandsystemapp.model.PaymentStatus
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 会员管理器
 * 负责管理用户会员状态、权限检查和支付处理
 */
class MembershipManager private constructor(private val context: Context) {

    /**
     * Must be declared above the init block, because Kotlin runs property initializers and init
     * blocks in source order, and init reads prefs and gson.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Null only before init finishes, or if creating the default record threw. Readers below treat
     * null as "no record" and return false, null or an empty map.
     */
    private val _membershipInfo = MutableStateFlow<MembershipInfo?>(null)
    val membershipInfo: StateFlow<MembershipInfo?> = _membershipInfo.asStateFlow()

    /**
     * Null means no payment has run, or the status was cleared by resetPaymentStatus.
     */
    private val _paymentStatus = MutableStateFlow<PaymentStatus?>(null)
    val paymentStatus: StateFlow<PaymentStatus?> = _paymentStatus.asStateFlow()

    companion object {
        private const val TAG = "MembershipManager"
        private const val PREFS_NAME = "membership_prefs"
        private const val KEY_MEMBERSHIP_INFO = "membership_info"
        private const val KEY_USER_ID = "user_id"
        // userId given to the default FREE record.
        private const val DEFAULT_USER_ID = "default_user"

        @Volatile
        private var INSTANCE: MembershipManager? = null

        fun getInstance(context: Context): MembershipManager {
            Log.d(TAG, "getInstance called with context: ${context.javaClass.simpleName}")
            // The inner check under the lock keeps creation to one instance when two threads race
            // past the first check.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    Log.d(TAG, "Creating new MembershipManager instance")
                    val instance = MembershipManager(context.applicationContext)
                    INSTANCE = instance
                    Log.d(TAG, "MembershipManager instance created successfully")
                    instance
                }
            }
        }

        /**
         * 获取已经初始化的实例（线程安全）
         * 调用前必须确保已经使用context参数进行过初始化
         */
        fun getInstance(): MembershipManager {
            // Reads the volatile field without locking. It throws IllegalStateException if no call
            // has yet supplied a context.
            Log.d(TAG, "getInstance called without context")
            return INSTANCE ?: run {
                Log.e(TAG, "MembershipManager not initialized with context!")
                throw IllegalStateException("MembershipManager must be initialized with context first")
            }
        }
    }

    /**
     * Any exception from loading falls back to the default record, so the flow ends up holding a
     * record unless the fallback also fails.
     */
    init {
        Log.d(TAG, "Initializing MembershipManager")
        try {
            loadMembershipInfo()
            Log.d(TAG, "MembershipManager initialized successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error during initialization", e)
            e.printStackTrace()
            // 创建默认会员信息以防止崩溃
            createDefaultMembershipInfo()
        }
    }

    /**
     * 加载会员信息
     */
    private fun loadMembershipInfo() {
        Log.d(TAG, "Loading membership info from preferences")
        // Null when the key was never written, such as on first launch.
        val savedInfo = prefs.getString(KEY_MEMBERSHIP_INFO, null)

        if (savedInfo != null) {
            try {
                Log.d(TAG, "Found saved membership info, parsing JSON")
                // Any exception while parsing or reading the parsed record is caught below and
                // replaced by the default record.
                val info = gson.fromJson(savedInfo, MembershipInfo::class.java)
                _membershipInfo.value = info
                Log.d(TAG, "Successfully loaded membership info: ${info.membershipType}")
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing saved membership info", e)
                e.printStackTrace()
                // 如果解析失败，创建默认会员信息
                createDefaultMembershipInfo()
            }
        } else {
            Log.d(TAG, "No saved membership info found, creating default")
            // 创建默认免费会员
            createDefaultMembershipInfo()
        }
    }

    /**
     * 创建默认会员信息
     */
    private fun createDefaultMembershipInfo() {
        Log.d(TAG, "Creating default membership info")
        try {
            // endDate is null, so this record has no expiry date. Its features come from
            // FREE.permissions.
            val defaultInfo = MembershipInfo(
                userId = DEFAULT_USER_ID,
                membershipType = MembershipType.FREE,
                startDate = Date(),
                endDate = null,
                isActive = true,
                features = MembershipType.FREE.permissions
            )

            _membershipInfo.value = defaultInfo
            // Persisting the default means the next launch finds saved JSON and takes the parse
            // path.
            saveMembershipInfo(defaultInfo)
            Log.d(TAG, "Default membership info created successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error creating default membership info", e)
            e.printStackTrace()
        }
    }

    /**
     * 保存会员信息
     */
    private fun saveMembershipInfo(membershipInfo: MembershipInfo) {
        val json = gson.toJson(membershipInfo)
        prefs.edit().putString(KEY_MEMBERSHIP_INFO, json).apply()
    }

    /**
     * 检查是否有特定功能权限（当前所有功能均开放）
     */
    fun hasFeature(feature: MembershipFeature): Boolean {
        // The result does not depend on the argument or on the membership record.
        return true
    }

    /**
     * 检查是否是付费会员
     */
    fun isPremiumMember(): Boolean {
        return try {
            val info = _membershipInfo.value ?: return false
            // All three conditions must hold: PREMIUM type, active, and not expired. A null record
            // or any exception gives false.
            info.membershipType == MembershipType.PREMIUM && info.isActive && !info.isExpired
        } catch (e: Exception) {
            Log.e(TAG, "Error checking premium status", e)
            false
        }
    }

    /**
     * 升级为付费会员
     */
    fun upgradeToMembership(membershipType: MembershipType, durationDays: Int = 30) {
        // Does nothing when no record is loaded.
        val currentInfo = _membershipInfo.value ?: return
        val calendar = Calendar.getInstance()
        val startDate = Date()
        calendar.time = startDate
        // DAY_OF_YEAR arithmetic rolls across years. Example: a start on 15 December plus 30 days
        // gives an end date of 14 January.
        calendar.add(Calendar.DAY_OF_YEAR, durationDays)

        // copy keeps userId and any other fields not listed here.
        val newInfo = currentInfo.copy(
            membershipType = membershipType,
            startDate = startDate,
            endDate = calendar.time,
            isActive = true,
            features = membershipType.permissions
        )

        _membershipInfo.value = newInfo
        saveMembershipInfo(newInfo)
    }

    /**
     * 处理支付
     */
    suspend fun processPayment(order: PaymentOrder): PaymentResult {
        // Set before suspending, so collectors can show progress during the wait.
        _paymentStatus.value = PaymentStatus.PROCESSING

        // 模拟支付处理时间
        delay(2000)

        // 模拟支付成功
        upgradeToMembership(MembershipType.PREMIUM, 30)
        // Set after the upgrade, so a collector reacting to SUCCESS already sees the upgraded
        // record in membershipInfo.
        _paymentStatus.value = PaymentStatus.SUCCESS

        // Only orderId is read from the order. The upgrade is always PREMIUM for 30 days.
        return PaymentResult.Success(order.orderId)
    }

    /**
     * 重置支付状态
     */
    fun resetPaymentStatus() {
        // Clears the status, so the next payment starts from null rather than a leftover SUCCESS.
        _paymentStatus.value = null
    }

    /**
     * 获取会员统计信息
     */
    fun getMembershipStats(): Map<String, Any> {
        // Returns an empty map when no record exists. The values mix types, hence Any.
        val membershipInfo = _membershipInfo.value ?: return emptyMap()

        return mapOf(
            "membershipType" to membershipInfo.membershipType.displayName,
            "isActive" to membershipInfo.isActive,
            "remainingDays" to membershipInfo.remainingDays,
            "featuresCount" to membershipInfo.features.size,
            "userId" to membershipInfo.userId,
            "startDate" to membershipInfo.startDate,
            "endDate" to (membershipInfo.endDate ?: "永久")
        )
    }

    /**
     * 获取免费功能列表
     */
    fun getFreeFunctions(): List<String> {
        // A fixed list that does not depend on the membership record.
        return listOf(
            "基础信号生成",
            "简单滤波器",
            "时域分析",
            "基础教程"
        )
    }

    /**
     * 获取付费功能列表
     */
    fun getPremiumFunctions(): List<String> {
        return listOf(
            "高级信号合成",
            "自适应滤波器",
            "频域深度分析",
            "信号识别AI",
            "3D可视化",
            "批量处理",
            "高级教程",
            "专家支持"
        )
    }

    /**
     * 获取支付方式列表
     */
    fun getPaymentMethods(): List<PaymentMethod> {
        // Every PaymentMethod constant, in declaration order.
        return PaymentMethod.entries.toList()
    }

    /**
     * 获取可用的会员计划
     */
    fun getAvailablePlans(): List<MembershipPlan> {
        // Both plans are PREMIUM. The first has no discountPrice and is marked recommended. The
        // second is discounted from 200.0 to 180.0.
        return listOf(
            MembershipPlan(
                type = MembershipType.PREMIUM,
                duration = 1,
                originalPrice = 20.0,
                features = MembershipType.PREMIUM.permissions,
                isRecommended = true
            ),
            MembershipPlan(
                type = MembershipType.PREMIUM,
                duration = 12,
                originalPrice = 200.0,
                discountPrice = 180.0,
                features = MembershipType.PREMIUM.permissions,
                discountText = "限时优惠"
            )
        )
    }

    /**
     * 获取会员到期提醒
     */
    fun getMembershipExpiryNotification(): ExpiryNotification? {
        val membershipInfo = _membershipInfo.value ?: return null
        // Computed inside MembershipInfo; this method only compares it against thresholds.
        val remainingDays = membershipInfo.remainingDays

        // Ranges: 0 or less gives "expired" with "high", 1 to 7 gives "expiring" with "medium",
        // and anything above 7 gives null. Example: 3 remaining days yields "expiring" with the
        // count 3 in the message.
        return when {
            remainingDays <= 0 -> ExpiryNotification("expired", "您的会员已过期，请续费以继续享受高级功能", "high")
            remainingDays <= 7 -> ExpiryNotification("expiring", "您的会员将在${remainingDays}天后过期", "medium")
            else -> null
        }
    }
}
