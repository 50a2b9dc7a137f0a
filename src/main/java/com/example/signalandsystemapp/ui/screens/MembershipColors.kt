/*
 * Holds the app's palette as Compose Color constants, each an opaque ARGB value with top byte
 * 0xFF; the alias block reuses earlier values so the names stay in step.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.ui.graphics.Color

// Member colors
internal object MembershipColors {
    // Primary Academic Palette
    val AcademicBlue = Color(0xFF1565C0)
    val AcademicBlueLight = Color(0xFF1976D2)
    val AcademicBlueSoft = Color(0xFFE3F2FD)
    
    val StudentTeal = Color(0xFF00897B)
    val PremiumIndigo = Color(0xFF5E35B1)
    val FreeSlate = Color(0xFF546E7A)
    
    val NeutralGray = Color(0xFF90A4AE)
    val LightGray = Color(0xFFECEFF1)
    val DarkGray = Color(0xFF37474F)
    
    val Success = Color(0xFF43A047)
    val Warning = Color(0xFFE65100)
    val Info = Color(0xFF0277BD)
    
    // UI Backgrounds
    val Surface = Color(0xFFFAFAFA)
    val SurfaceElevated = Color(0xFFFFFFFF)
    val SurfaceVariant = Color(0xFFF5F5F5)
    val OnSurfaceVariant = Color(0xFF757575)
    
    // Waveform specific
    val WaveformBlue = Color(0xFF42A5F5)
    /**
     * A plain Float rather than a Color; used as an alpha, 0.08 means 8% opacity.
     */
    val WaveformAlpha = 0.08f

    // Aliases
    val PrimaryBlue = AcademicBlue
    /**
     * These aliases hold the same values as the entries above, so changing AcademicBlue also
     * changes PrimaryBlue and Primary.
     */
    val PrimaryLight = AcademicBlueLight
    val PrimaryContainer = AcademicBlueSoft
    val Primary = PrimaryBlue
    val StudentGreen = StudentTeal
    val PremiumGold = PremiumIndigo
    val FreeGray = FreeSlate
    /**
     * Error is its own value, not an alias.
     */
    val Error = Color(0xFFD32F2F)
}
