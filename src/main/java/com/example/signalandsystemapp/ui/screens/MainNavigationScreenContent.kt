/*
 * Shows one of four screens in a padded, full-size box, chosen by the shared selectedBottomItem
 * state. All navigation and theme state lives in MutableState holders passed in by the caller, so
 * writes from the callbacks trigger recomposition wherever those values are read. The home
 * screen's callbacks switch the bottom item and tab. Its quick actions also set a navigation
 * target, which the analysis screen receives and clears through onNavigationHandled.
 */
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
 * Holds the state holders rather than their values, so each callback writes straight back into the
 * caller's state.
 */
class MainNavigationScreenContent(
    private val selectedBottomItem: MutableState<Int>,
    private val selectedTab: MutableState<Int>,
    private val navigationTarget: MutableState<NavigationTarget?>,
    private val isDarkTheme: MutableState<Boolean>,
    private val selectedColorScheme: MutableState<String>
) {
    /**
     * As an operator, an instance is called like a composable function, for example
     * content(paddingValues).
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // A bottom-item value outside 0 to 3 matches no branch and leaves this box empty.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Bottom bar index: 0 home, 1 analysis, 2 settings, 3 formulas
            when (selectedBottomItem.value) {
                // Each remembered lambda survives recomposition and captures the holders, not
                // their values.
                0 -> HomeScreen(
                    onNavigateToSignalAnalysis = remember { { selectedBottomItem.value = 1; selectedTab.value = 0 } },
                    onNavigateToAdvancedAnalysis = remember { { selectedBottomItem.value = 1; selectedTab.value = 1 } },
                    onNavigateToSettings = remember { { selectedBottomItem.value = 2 } },
                    onNavigateToKnowledgeGuide = remember { { selectedBottomItem.value = 3 } },
                    onQuickAction = remember {
                        // For example, "滤波器" sets bottom item 1, tab 1 and target FILTER_DESIGN,
                        // so the next composition takes branch 1.
                        homeNavigationHandler(
                            selectedBottomItem = selectedBottomItem,
                            selectedTab = selectedTab,
                            navigationTarget = navigationTarget
                        )
                    }
                )
                // The target stays set, and is passed on every recomposition, until
                // onNavigationHandled resets it to null.
                1 -> AnalysisScreen(
                    selectedTab = selectedTab.value,
                    onTabSelected = remember { { selectedTab.value = it } },
                    target = navigationTarget.value,
                    onNavigationHandled = remember { { navigationTarget.value = null } }
                )
                2 -> SettingsScreen(
                    isDarkTheme = isDarkTheme.value,
                    onThemeChange = remember { { isDarkTheme.value = it } },
                    selectedColorScheme = selectedColorScheme.value,
                    onColorSchemeChange = remember { { selectedColorScheme.value = it } }
                )
                // Back leaves selectedTab unchanged, so the analysis screen reopens on its last
                // tab unless a home callback sets one.
                3 -> KnowledgeGuideScreen(onBack = remember { { selectedBottomItem.value = 0 } })
            }
        }
    }
}

/**
 * The quick-action handler of the home tab, matching the same names as MainNavigationScreen's
 * onQuickActionClick: 信号生成 opens the basic tab, the other four the advanced tab, each with its
 * target. An unmatched name changes no state.
 */
private fun homeNavigationHandler(
    selectedBottomItem: MutableState<Int>,
    selectedTab: MutableState<Int>,
    navigationTarget: MutableState<NavigationTarget?>
): (String) -> Unit = { actionName ->
    val target = when (actionName) {
        "信号生成" -> NavigationTarget.SIGNAL_GENERATION
        "滤波器" -> NavigationTarget.FILTER_DESIGN
        "变换" -> NavigationTarget.TRANSFORM_ANALYSIS
        "系统响应" -> NavigationTarget.SYSTEM_RESPONSE
        "频谱分析" -> NavigationTarget.SPECTRUM_ANALYSIS
        else -> null
    }
    if (target != null) {
        selectedBottomItem.value = 1
        // Only signal generation maps to tab 0.
        selectedTab.value = if (target == NavigationTarget.SIGNAL_GENERATION) 0 else 1
        navigationTarget.value = target
    }
}
