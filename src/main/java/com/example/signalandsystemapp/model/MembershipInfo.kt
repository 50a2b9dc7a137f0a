package com.example.signalandsystemapp.model

import java.util.Date

/**
 * 会员信息实体类 - 会员系统核心数据结构
 *
 * 包含当前用户的会员状态信息，包括基础信息、权限检查和显示方法
 *
 * @property userId 用户唯一标识ID
 * @property membershipType 当前生效的会员类型
 * @property startDate 会员开始生效日期
 * @property endDate 会员到期日期（FREE类型为null）
 * @property isActive 会员是否激活
 * @property autoRenew 是否开启自动续费功能
 * @property paymentMethod 支付方式
 * @property lastPaymentDate 最后一次支付日期
 * @property features 功能列表（权限检查使用membershipType的权限列表）
 */
data class MembershipInfo(
    val userId: String,                    // 用户ID
    val membershipType: MembershipType,    // 当前会员类型
    val startDate: Date,                   // 会员开始时间
    val endDate: Date?,                    // 会员结束时间 (免费会员为null)
    val isActive: Boolean,                 // 会员是否激活
    val autoRenew: Boolean = false,        // 是否自动续费
    val paymentMethod: String? = null,     // 支付方式
    val lastPaymentDate: Date? = null,     // 最后支付时间
    val features: List<MembershipFeature> = emptyList() // 可用功能列表
) {
    /**
     * 检查是否有特定功能权限 - 核心功能访问控制方法
     *
     * 权限检查逻辑：
     * 1. 如果会员已激活且未过期，使用当前会员类型的功能列表
     * 2. 如果会员未激活或已过期，降级为免费用户功能列表
     * 3. 这样可以确保过期会员自动失去高级功能权限
     *
     * @param feature 需要检查的功能枚举值
     * @return true=有权限访问，false=无权限
     */
    fun hasFeature(feature: MembershipFeature): Boolean {
        // 如果会员未激活或已过期，使用免费版功能列表
        return if (!isActive || isExpired) {
            // The features property is never read here. Inactive or expired members fall back to
            // FREE's two features, whatever their type.
            MembershipType.FREE.permissions.contains(feature)
        } else {
            // 检查当前会员类型是否包含该功能
            membershipType.permissions.contains(feature)
        }
    }

    /**
     * 当前会员等级
     */
    val membershipLevel: Int
        get() = membershipType.level

    /**
     * 检查会员等级是否为1级或以上（学生会员及以上）
     */
    val isVipOrAbove: Boolean
        get() = membershipType.level >= 1  // 学生会员及以上

    /**
     * PREMIUM is the highest level (2), so only PREMIUM passes this check.
     */
    val isPremiumOrAbove: Boolean
        get() = membershipType.level >= 2  // 高级会员及以上

    /**
     * No MembershipType has level 3, so this is never true.
     */
    val isPlatinumOrAbove: Boolean
        get() = membershipType.level >= 3

    /**
     * This checks the type only and ignores isActive and expiry, unlike hasFeature.
     */
    val isPremium: Boolean
        get() = this.membershipType == MembershipType.PREMIUM

    /**
     * 获取会员显示标识 - 用于UI显示会员级别
     *
     * @return Pair<图标, 颜色代码>
     */
    fun getBadgeInfo(): Pair<String, String> {
        // The badge follows the type even when the membership has expired.
        return membershipType.badgeIcon to membershipType.badgeColor
    }

    /**
     * 检查会员是否过期 - 判断会员状态有效性
     */
    val isExpired: Boolean
        get() = if (membershipType == MembershipType.FREE) false
        else endDate?.let { Date().after(it) } ?: false

    /**
     * 获取剩余天数 - 计算会员到期剩余时间
     */
    val remainingDays: Int
        get() = if (membershipType == MembershipType.FREE) Int.MAX_VALUE
        else endDate?.let {
            // Long milliseconds are divided and truncated toward zero. 36 hours left is
            // 129,600,000 / 86,400,000 = 1 day. A past endDate is clamped to 0. A paid type with a
            // null endDate gives 0, yet isExpired is false for it.
            val diff = it.time - Date().time
            (diff / (1000 * 60 * 60 * 24)).toInt().coerceAtLeast(0)
        } ?: 0
}
