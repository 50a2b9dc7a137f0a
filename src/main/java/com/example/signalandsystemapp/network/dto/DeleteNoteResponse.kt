/*
 * Single-note deletion result with a success flag and message, plus DeletedNoteInfo that stays
 * null when the response carries no data.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class DeleteNoteResponse(
    @SerializedName("success")
    val success: Boolean,
    
    @SerializedName("message")
    val message: String,
    
    @SerializedName("data")
    val data: DeletedNoteInfo? = null
)
