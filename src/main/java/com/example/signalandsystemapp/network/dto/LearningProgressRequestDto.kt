package com.example.signalandsystemapp.network.dto

/**
 * 学习进度更新请求
 */
class LearningProgressRequestDto
