/*
 * Order-creation body sending a membership type string and the amount as a JSON number.
 */
package com.example.signalandsystemapp.network.dto

import com.google.gson.annotations.SerializedName

data class CreateOrderRequestDto(
    @SerializedName("membershipType")
    val membershipType: String,
    
    @SerializedName("amount")
    val amount: Double
)
