/*
 * Ranks membership tiers by level and gives each a monthly price, a badge and the list of features
 * it unlocks. MembershipInfo compares level against thresholds and calls permissions in
 * hasFeature, where it falls back to FREE's list when the membership is inactive or expired.
 * permissions builds a new list on every access.
 */
package com.example.signalandsystemapp.model

// 会员等级枚举类 - 会员系统的核心枚举
enum class MembershipType(
    val displayName: String,        // 显示名称
    val monthlyPrice: Double,       // 月费用
    val badgeColor: String = "#808080", // 会员标识颜色
    val badgeIcon: String = "🔓",      // 会员图标
    val level: Int = 0              // 版本等级
) {
    FREE("免费版", 0.0, "#808080", "🔓", level = 0),

    /**
     * STUDENT repeats FREE's two entries rather than reading FREE.permissions, so changes to FREE
     * have to be copied here to keep the tiers nested.
     */
    STUDENT("学生会员", 3.0, "#4CAF50", "🎓", level = 1),

    /**
     * The top level is 2, so MembershipInfo.isPlatinumOrAbove, which needs level 3 or more, is
     * false for every tier here.
     */
    PREMIUM("高级会员", 5.0, "#FFD700", "\uFFFD", level = 2);

    /**
     * 获取对应会员等级的功能权限列表
     * 权限设计原则：
     * - 分层管控：付费等级越高，可用功能越多（向下兼容）
     * - 功能渐进：从基础分析到高级可视化
     */
    val permissions: List<MembershipFeature>
        get() = when (this) {
            // 免费版：基础分析功能
            FREE -> listOf(
                MembershipFeature.BASIC_ANALYSIS,      // 基础信号分析
                MembershipFeature.BASIC_SIGNALS        // 正弦波、方波等基础信号
            )
            // 学生版：核心分析功能
            STUDENT -> listOf(
                // 继承免费版所有权限
                MembershipFeature.BASIC_ANALYSIS,
                MembershipFeature.BASIC_SIGNALS,

                // 信号分析核心功能
                MembershipFeature.FOURIER_SERIES,      // 傅里叶级数可视化
                MembershipFeature.TIME_DOMAIN_OPERATIONS, // 基础信号运算

                // 常用信号处理器
                MembershipFeature.BASIC_FILTERS,       // 基础滤波器

                // 数据导出功能
                MembershipFeature.EXPORT_PNG,          // PNG图片导出

                // 频域分析功能
                MembershipFeature.DTFT_ANALYSIS,       // 离散时间傅里叶变换
                MembershipFeature.CTFT_ANALYSIS,       // 连续时间傅里叶变换

                // 高级设置功能
                MembershipFeature.CUSTOM_PARAMETERS   // 自定义参数
            )
            // 高级会员：完整功能权限
            PREMIUM -> {
                // 获取所有功能列表
                val allFeatures = MembershipFeature.values().toList()
                // values() keeps declaration order, so PREMIUM's list follows MembershipFeature's
                // order and picks up new constants automatically.
                allFeatures  // 返回所有功能，包括FREE/STUDENT没有的
            }
    }
}
