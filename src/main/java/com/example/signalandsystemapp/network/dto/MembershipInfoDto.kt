package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 会员信息
 */
data class MembershipInfoDto(
    @SerializedName("membershipType") val membershipType: String,
    @SerializedName("membershipExpireDate") val membershipExpireDate: String? = null
)
