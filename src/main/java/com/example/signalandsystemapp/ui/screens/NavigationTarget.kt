/*
 * Lists five fixed navigation destinations, ordered by declaration.
 */
package com.example.signalandsystemapp.ui.screens

// Navigation targets
enum class NavigationTarget {
    SIGNAL_GENERATION,
    SPECTRUM_ANALYSIS,
    FILTER_DESIGN,
    TRANSFORM_ANALYSIS,
    SYSTEM_RESPONSE
}
