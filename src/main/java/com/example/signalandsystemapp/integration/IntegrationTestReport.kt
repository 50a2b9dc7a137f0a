/*
 * Bundles named test results in run order with an all-passed flag and a summary.
 */
package com.example.signalandsystemapp.integration

data class IntegrationTestReport(
    val tests: List<Pair<String, TestResult>>,
    val overallSuccess: Boolean,
    val summary: String
)
