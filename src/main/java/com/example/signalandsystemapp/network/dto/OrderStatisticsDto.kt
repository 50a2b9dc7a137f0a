package com.example.signalandsystemapp.network.dto

/**
 * 订单统计信息
 */
class OrderStatisticsDto
