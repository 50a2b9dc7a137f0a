/*
 * Outcome of one integration check: a pass flag plus a readable status message.
 */
package com.example.signalandsystemapp.integration

data class TestResult(
    val success: Boolean,
    val message: String
)
