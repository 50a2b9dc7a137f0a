package com.example.signalandsystemapp.model

// 支付方式枚举类 - 支持多种支付渠道
enum class PaymentMethod(val displayName: String) {
    /**
     * MembershipInfo stores the payment method as a plain String, not as this enum.
     */
    WECHAT_PAY("微信支付"),        // 微信支付
    ALIPAY("支付宝"),               // 支付宝
    UNION_PAY("银联支付"),           // 银联支付
    GOOGLE_PLAY("Google Play"),    // Google Play
    HUAWEI_PAY("华为支付")          // 华为支付
}
