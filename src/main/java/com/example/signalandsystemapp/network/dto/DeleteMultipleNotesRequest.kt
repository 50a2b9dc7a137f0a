/*
 * Request body listing the string IDs of the notes to delete in one call.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class DeleteMultipleNotesRequest(
    @SerializedName("noteIds")
    val noteIds: List<String>
)
