/*
 * Maps a theme name and a dark-mode flag to a Material 3 ColorScheme. Each named theme has one
 * palette for lightColorScheme and one for darkColorScheme, and isDark chooses between them.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Only the exact names "Orange", "Purple", "Blue" and "Green" get a custom palette, and the match
 * is case-sensitive. Any other name, such as "Default", falls back to the stock Material light or
 * dark scheme. Only primary, secondary and tertiary are set, so every other color role keeps the
 * library default.
 */
fun getColorScheme(scheme: String, isDark: Boolean): ColorScheme {
    // Each call builds a new ColorScheme object; nothing is cached between calls.
    return when (scheme) {
        "Orange" -> if (isDark) {
            // Each dark palette moves the light one a step lighter: the light secondary becomes
            // the dark primary, and the light tertiary becomes the dark secondary. For example,
            // orange light is E67E22/F39C12/F7DC6F and orange dark is F39C12/F7DC6F/FCF3CF.
            darkColorScheme(
                primary = Color(0xFFF39C12),
                secondary = Color(0xFFF7DC6F),
                tertiary = Color(0xFFFCF3CF)
            )
        } else {
            lightColorScheme(
                primary = Color(0xFFE67E22),
                secondary = Color(0xFFF39C12),
                tertiary = Color(0xFFF7DC6F)
            )
        }
        "Purple" -> if (isDark) {
            // Purple keeps the same shift. The light secondary AB7ECE and tertiary C39BD3 become
            // the dark primary and secondary, and only the dark tertiary D7BDE2 is new.
            darkColorScheme(
                primary = Color(0xFFAB7ECE),
                secondary = Color(0xFFC39BD3),
                tertiary = Color(0xFFD7BDE2)
            )
        } else {
            lightColorScheme(
                primary = Color(0xFF8E44AD),
                secondary = Color(0xFFAB7ECE),
                tertiary = Color(0xFFC39BD3)
            )
        }
        "Blue" -> if (isDark) {
            darkColorScheme(
                primary = Color(0xFF5DADE2),
                secondary = Color(0xFF85C1E9),
                tertiary = Color(0xFFAED6F1)
            )
        } else {
            // 2E86AB is the one blue light colour missing from the dark palette. The dark palette
            // drops it and adds AED6F1 at the end instead.
            lightColorScheme(
                primary = Color(0xFF2E86AB),
                secondary = Color(0xFF5DADE2),
                tertiary = Color(0xFF85C1E9)
            )
        }
        "Green" -> if (isDark) {
            darkColorScheme(
                primary = Color(0xFF58D68D),
                secondary = Color(0xFF82E0AA),
                tertiary = Color(0xFFABEBC6)
            )
        } else {
            // Green follows the same rule: the light palette is 27AE60/58D68D/82E0AA and the dark
            // one is 58D68D/82E0AA/ABEBC6.
            lightColorScheme(
                primary = Color(0xFF27AE60),
                secondary = Color(0xFF58D68D),
                tertiary = Color(0xFF82E0AA)
            )
        }
        else -> if (isDark) darkColorScheme() else lightColorScheme()
    }
}
