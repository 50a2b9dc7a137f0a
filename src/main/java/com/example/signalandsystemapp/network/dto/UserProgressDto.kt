/*
 * Carries one topic's progress for a user as parsed by Gson: a Double progress value, total time
 * as Long, completed exercise count and last access time as text.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class UserProgressDto(
    @SerializedName("topicId") val topicId: String,
    @SerializedName("topicName") val topicName: String,
    @SerializedName("progress") val progress: Double,
    @SerializedName("totalTimeSpent") val totalTimeSpent: Long,
    @SerializedName("completedExercises") val completedExercises: Int,
    @SerializedName("lastAccessTime") val lastAccessTime: String
)
