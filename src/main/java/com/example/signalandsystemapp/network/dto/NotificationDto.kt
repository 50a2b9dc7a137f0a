package com.example.signalandsystemapp.network.dto

/**
 * 通知
 */
class NotificationDto
