package com.example.signalandsystemapp.network.dto

/**
 * 学习进度更新响应
 */
class LearningProgressResponseDto
