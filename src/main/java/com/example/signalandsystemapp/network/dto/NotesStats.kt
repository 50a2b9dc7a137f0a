package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 笔记统计信息
 */
data class NotesStats(
    @SerializedName("totalNotes") val totalNotes: Int,
    @SerializedName("recentNotes") val recentNotes: Int,
    @SerializedName("totalCharacters") val totalCharacters: Int,
    @SerializedName("averageCharacters") val averageCharacters: Int,
    @SerializedName("latestNotes") val latestNotes: List<Note>
)
