package com.example.signalandsystemapp.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Holds MutableState references so screens can write back to state the caller owns.
 */
class MainNavigationScreenContent(
    private val selectedBottomItem: MutableState<Int>,
    private val selectedTab: MutableState<Int>,
    private val navigationTarget: MutableState<NavigationTarget?>,
    private val isDarkTheme: MutableState<Boolean>,
    private val selectedColorScheme: MutableState<String>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // An index outside 0 to 3 matches no branch, leaving this Box empty.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Bottom bar index: 0 home, 1 analysis, 2 settings, 3 formulas
            when (selectedBottomItem.value) {
                // Each remember keeps one lambda for this branch across recompositions; it writes
                // to the shared MutableState rather than copying values.
                0 -> HomeScreen(
                    onNavigate = remember {
                        homeNavigationHandler(
                            selectedBottomItem = selectedBottomItem,
                            selectedTab = selectedTab,
                            navigationTarget = navigationTarget
                        )
                    }
                )
                // Clearing navigationTarget to null once the screen reports completion means a
                // pending target is applied only once.
                1 -> AnalysisScreen(
                    selectedTab = selectedTab.value,
                    onTabChange = remember { { selectedTab.value = it } },
                    navigationTarget = navigationTarget.value,
                    onNavigationComplete = remember { { navigationTarget.value = null } }
                )
                2 -> SettingsScreen(
                    isDarkTheme = isDarkTheme.value,
                    onThemeChange = remember { { isDarkTheme.value = it } },
                    selectedColorScheme = selectedColorScheme.value,
                    onColorSchemeChange = remember { { selectedColorScheme.value = it } }
                )
                3 -> FormulaListScreen()
            }
        }
    }
}
