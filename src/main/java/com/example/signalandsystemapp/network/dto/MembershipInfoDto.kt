package com.example.signalandsystemapp.network.dto

/**
 * 会员信息
 */
class MembershipInfoDto
