package com.example.signalandsystemapp.network.dto

/**
 * 分页结果
 */
class PagedResponseDto<T>
