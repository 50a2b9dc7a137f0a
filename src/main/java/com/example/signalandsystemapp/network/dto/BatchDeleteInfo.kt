/*
 * Gson-mapped summary of a batch deletion, pairing the deleted count with the requested count and
 * a raw timestamp string.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class BatchDeleteInfo(
    @SerializedName("deletedCount")
    val deletedCount: Int,
    
    @SerializedName("requestedCount")
    val requestedCount: Int,
    
    @SerializedName("deletedAt")
    val deletedAt: String
)
