/*
 * Enumerates the features that membership tiers can unlock, each with a display name, a
 * description and a category label. MembershipType.permissions decides which tiers include which
 * entries, and MembershipInfo.hasFeature checks against those lists. Every entry here passes its
 * category explicitly.
 */
package com.example.signalandsystemapp.model

/**
 * 会员功能权限枚举 - 定义所有功能权限
 */
enum class MembershipFeature(
    val displayName: String,
    val description: String,
    val category: String = "基础"
) {
    // 基础功能 - 所有用户可用
    BASIC_ANALYSIS("基础分析", "基本的信号分析功能", "基础"),
    BASIC_SIGNALS("基础信号", "正弦波、方波、三角波等基础信号", "信号生成"),

    // 学生会员功能
    FOURIER_SERIES("傅里叶级数", "傅里叶级数可视化和分析", "频域分析"),
    /**
     * FOURIER_SERIES through CUSTOM_PARAMETERS are exactly the seven entries the STUDENT list adds
     * on top of the two free ones.
     */
    TIME_DOMAIN_OPERATIONS("时域运算", "时移、缩放、翻转等时域操作", "信号处理"),
    BASIC_FILTERS("基础滤波", "低通、高通、带通滤波器", "滤波器"),
    EXPORT_PNG("PNG导出", "导出高清PNG图片", "导出功能"),
    DTFT_ANALYSIS("DTFT分析", "离散时间傅里叶变换", "频域分析"),
    CTFT_ANALYSIS("CTFT分析", "连续时间傅里叶变换", "频域分析"),
    CUSTOM_PARAMETERS("自定义参数", "高级参数调节", "高级设置"),

    // 高级会员独有功能
    LTI_SYSTEM("LTI系统", "线性时不变系统分析", "系统分析"),
    /**
     * From LTI_SYSTEM on, entries appear only in PREMIUM's list, which takes values() whole, so
     * any new constant is premium-only unless added to the FREE or STUDENT list.
     */
    FILTER_DESIGN("滤波器设计", "FIR/IIR数字滤波器设计工具", "滤波器"),
    ADVANCED_VISUALIZATION("高级可视化", "3D图表、动画和交互式图表", "可视化"),
    EXPORT_PDF("PDF导出", "导出专业PDF报告", "导出功能"),
    AIMAKE_BASIC("AiMake算法", "30个AI信号处理算法", "AI算法" ),
    AIMAKE_ADVANCED("AiMake高级", "60个完整的高级AI算法", "AI算法"),
    BATCH_PROCESSING("批处理", "批量信号处理和分析", "效率工具"),
    EXPORT_MATLAB("MATLAB导出", "导出MATLAB代码和数据", "导出功能"),
    ADVANCED_TUTORIALS("高级教程", "专业级教学内容和案例", "学习资源"),
    PRIORITY_SUPPORT("优先支持", "优先技术支持", "客户服务")
}
