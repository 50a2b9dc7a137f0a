package com.example.signalandsystemapp.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 缓存数据实体类
 * @param id 主键，自动生成
 * @param key 缓存键
 * @param value 缓存值
 * @param timestamp 时间戳
 */
@Entity(tableName = "cache")
data class CacheEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val key: String,
    val value: String,
    val timestamp: Long = System.currentTimeMillis()
)
