/*
 * Batch note deletion result with a success flag and message, plus BatchDeleteInfo counts that
 * stay null when the response carries no data.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class DeleteMultipleNotesResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("message")
    val message: String,
    
    @SerializedName("data")
    val data: BatchDeleteInfo? = null
)
