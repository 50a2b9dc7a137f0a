/*
 * Gson model holding a single flag for whether the database is connected.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class DatabaseInfo(
    @SerializedName("connected")
    val connected: Boolean
)
