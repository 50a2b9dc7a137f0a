package com.example.signalandsystemapp.ui.screens

/**
 * The counts the home screen's statistics card shows. StatisticsManager makes the first values and
 * returns a changed copy for each quick action.
 */
data class UserStatistics(
    val todayAnalysis: Int,
    val weeklyStudyMinutes: Int,
    val completedChapters: Int
)
