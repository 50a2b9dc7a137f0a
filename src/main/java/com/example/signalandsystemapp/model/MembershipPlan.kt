/*
 * Describes a purchasable membership offer and works out the price to charge from an optional
 * discount.
 */
package com.example.signalandsystemapp.model

/**
 * 会员套餐
 */
data class MembershipPlan(
    val type: MembershipType,
    val duration: Int,
    val originalPrice: Double,
    val discountPrice: Double? = null,
    val features: List<MembershipFeature>,
    val isRecommended: Boolean = false,
    val discountText: String? = null
) {
    /**
     * A set discountPrice wins even when it is above originalPrice.
     */
    val finalPrice: Double
        get() = discountPrice ?: originalPrice

    /**
     * Original 5.0 with discount 3.0 gives true; a discount of 5.0 gives false.
     */
    val hasDiscount: Boolean
        get() = discountPrice != null && discountPrice < originalPrice
}
