/*
 * Creates a random starting UserStatistics and returns updated copies when an action string is
 * recorded, leaving the given object unchanged. Every action, including unrecognised ones, adds
 * one to todayAnalysis. The study minutes added, and whether a chapter counts as completed, depend
 * on the action.
 */
package com.example.signalandsystemapp.ui.screens

import kotlin.random.Random

object StatisticsManager {

    /**
     * nextInt excludes its upper bound, so the starting ranges are 0 to 7 analyses, 15 to 119
     * minutes and 0 to 11 chapters.
     */
    fun getInitialStats(): UserStatistics {
        return UserStatistics(
            todayAnalysis = Random.nextInt(0, 8),
            weeklyStudyMinutes = Random.nextInt(15, 120),
            completedChapters = Random.nextInt(0, 12)
        )
    }

    /**
     * For example, (2, 30, 4) after "变换" becomes (3, 38, 5), while "滤波器" gives (3, 34, 4).
     */
    fun updateStatsForAction(currentStats: UserStatistics, action: String): UserStatistics {
        return when (action) {
            "系统响应" -> {
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 6,
                    completedChapters = currentStats.completedChapters + 1
                )
            }
            "变换" -> {
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 8,
                    completedChapters = currentStats.completedChapters + 1
                )
            }
            "滤波器" -> {
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 4
                )
            }
            "信号生成" -> {
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 3
                )
            }
            "频谱分析" -> {
                // nextFloat is in [0, 1), so the chapter increment here happens with roughly a 30
                // percent chance.
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 5,
                    completedChapters = if (Random.nextFloat() > 0.7f) currentStats.completedChapters + 1 else currentStats.completedChapters
                )
            }
            else -> {
                currentStats.copy(
                    todayAnalysis = currentStats.todayAnalysis + 1,
                    weeklyStudyMinutes = currentStats.weeklyStudyMinutes + 2
                )
            }
        }
    }
}
