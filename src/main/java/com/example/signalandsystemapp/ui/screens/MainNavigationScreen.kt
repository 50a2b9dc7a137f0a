/*
 * Builds the app's top-level shell: a themed scaffold with a title bar, a four-item bottom bar and
 * a crossfading content area that swaps between the home, analysis, settings and knowledge guide
 * screens. MainNavigationScreen holds all navigation and theme state and passes it down, with
 * callbacks that write it back, so child screens never change navigation directly. Quick actions
 * and home shortcuts set the bottom item, the analysis tab and an optional NavigationTarget
 * together. AnalysisScreen passes that target to the advanced screen and reports it handled.
 * getTopBarTitle derives the title from the same two indices.
 */
package com.example.signalandsystemapp.ui.screens

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.R

/**
 * Owns every piece of navigation and theme state through remember, so the values survive
 * recomposition while this composable stays in the composition. When showMembership is true, the
 * membership screen replaces the whole scaffold. Closing it brings back the same bottom item, tab
 * and theme, because that state was never reset.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainNavigationScreen() {
    // Index of the bottom bar item, 0 to 3 in the order the items are declared below. It drives
    // the bar's highlight, the Crossfade target and the top bar title.
    var selectedBottomItem by remember { mutableStateOf(0) }
    // Analysis sub-tab: 0 is the basic analysis tab and 1 is the advanced tab. It is kept here,
    // not inside AnalysisScreen, so quick actions and home shortcuts can preselect it.
    var selectedTab by remember { mutableStateOf(0) }
    // A one-shot request telling the advanced analysis screen which tool to open. AnalysisScreen
    // resets it to null through onNavigationHandled once it has been seen.
    var navigationTarget by remember { mutableStateOf<NavigationTarget?>(null) }
    var isDarkTheme by remember { mutableStateOf(false) }
    // Both values are fed to getColorScheme on every recomposition. Changing either one in
    // settings re-themes the whole tree, the membership screen included.
    var selectedColorScheme by remember { mutableStateOf("Default") }
    // 会员界面：从设置页的会员卡片和会员门控的升级按钮打开，返回时回到原来的界面。
    var showMembership by remember { mutableStateOf(false) }

    // Maps a quick action name from the home screen to a bottom item, a tab and a target. The
    // first name opens tab 0, and the other four open tab 1, each with its own target. An
    // unrecognised name matches no branch and changes nothing.
    fun onQuickActionClick(actionName: String) {
        when (actionName) {
            "信号生成" -> {
                selectedBottomItem = 1
                selectedTab = 0
                navigationTarget = NavigationTarget.SIGNAL_GENERATION
            }
            "滤波器" -> {
                selectedBottomItem = 1
                selectedTab = 1
                navigationTarget = NavigationTarget.FILTER_DESIGN
            }
            "变换" -> {
                selectedBottomItem = 1
                selectedTab = 1
                navigationTarget = NavigationTarget.TRANSFORM_ANALYSIS
            }
            "系统响应" -> {
                selectedBottomItem = 1
                selectedTab = 1
                navigationTarget = NavigationTarget.SYSTEM_RESPONSE
            }
            "频谱分析" -> {
                selectedBottomItem = 1
                selectedTab = 1
                navigationTarget = NavigationTarget.SPECTRUM_ANALYSIS
            }
        }
    }
    
    // Recomputed on every recomposition of this function, so a theme change takes effect as soon
    // as SettingsScreen writes isDarkTheme or selectedColorScheme.
    val colorScheme = getColorScheme(selectedColorScheme, isDarkTheme)

    MaterialTheme(colorScheme = colorScheme) {
        if (showMembership) {
            MembershipScreen(onBack = { showMembership = false })
        } else Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = getTopBarTitle(selectedBottomItem, selectedTab),
                            fontWeight = FontWeight.Bold
                        )
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                        titleContentColor = MaterialTheme.colorScheme.onSurface,
                        scrolledContainerColor = MaterialTheme.colorScheme.surface
                    )
                )
            },
            bottomBar = {
                NavigationBar(
                    containerColor = MaterialTheme.colorScheme.surface,
                    tonalElevation = 8.dp,
                    modifier = Modifier.shadow(
                        elevation = 16.dp,
                        spotColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f),
                        ambientColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
                    ).height(80.dp)
                ) {
                    // Each item only sets selectedBottomItem. Tapping Analysis keeps whichever tab
                    // was last chosen, because selectedTab is left untouched.
                    NavigationBarItem(
                        selected = selectedBottomItem == 0,
                        onClick = {
                            selectedBottomItem = 0
                        },
                        icon = { Icon(Icons.Default.Home, contentDescription = stringResource(R.string.home)) },
                        label = { Text(stringResource(R.string.home)) }
                    )
                    NavigationBarItem(
                        selected = selectedBottomItem == 1,
                        onClick = {
                            selectedBottomItem = 1
                        },
                        icon = { Icon(Icons.Default.Assessment, contentDescription = stringResource(R.string.analysis)) },
                        label = { Text(stringResource(R.string.analysis)) }
                    )
                    NavigationBarItem(
                        selected = selectedBottomItem == 2,
                        onClick = {
                            selectedBottomItem = 2
                        },
                        icon = { Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings)) },
                        label = { Text(stringResource(R.string.settings)) }
                    )
                    NavigationBarItem(
                        selected = selectedBottomItem == 3,
                        onClick = {
                            selectedBottomItem = 3
                        },
                        icon = { Icon(Icons.Default.MenuBook, contentDescription = stringResource(R.string.knowledge_guide)) },
                        label = { Text(stringResource(R.string.knowledge_guide)) }
                    )
                }
            }
        ) { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // The lambda switches on targetBottomItem rather than selectedBottomItem. This
                // lets the outgoing screen keep drawing its own content while it fades out.
                androidx.compose.animation.Crossfade(
                    targetState = selectedBottomItem,
                    label = "screen_transition"
                ) { targetBottomItem ->
                    when (targetBottomItem) {
                        // These shortcuts change only the bottom item and the tab. Unlike quick
                        // actions, they set no navigationTarget, so the advanced screen gets no
                        // tool request.
                        0 -> {
                            // 主页面
                            HomeScreen(
                                onNavigateToSignalAnalysis = {
                                    selectedBottomItem = 1  // 切换到分析Tab
                                    selectedTab = 0  // 切换到简单分析Tab
                                },
                                onNavigateToAdvancedAnalysis = {
                                    selectedBottomItem = 1  // 切换到分析Tab
                                    selectedTab = 1  // 切换到高级分析Tab
                                },
                                onNavigateToSettings = {
                                    selectedBottomItem = 2  // 切换到设置界面
                                },
                                onNavigateToKnowledgeGuide = {
                                    selectedBottomItem = 3  // 切换到知识指南
                                },
                                onQuickAction = { actionName: String ->
                                    onQuickActionClick(actionName)
                                }
                            )
                        }
                        // Tab changes come back through onTabSelected and update selectedTab here.
                        // The new value then flows back down as the selectedTab parameter.
                        1 -> {
                            // 信号分析界面
                            AnalysisScreen(
                                selectedTab = selectedTab,
                                onTabSelected = { tabIndex ->
                                    selectedTab = tabIndex
                                },
                                target = navigationTarget,
                                onNavigationHandled = {
                                    navigationTarget = null
                                },
                                onNavigateToMembership = { showMembership = true }
                            )
                        }
                        // SettingsScreen receives the theme values and their setters, which makes
                        // it the only screen shown here that can change the theme.
                        2 -> {
                            // 设置界面
                            SettingsScreen(
                                isDarkTheme = isDarkTheme,
                                onThemeChange = {
                                    isDarkTheme = it
                                },
                                selectedColorScheme = selectedColorScheme,
                                onColorSchemeChange = {
                                    selectedColorScheme = it
                                },
                                onNavigateToMembership = { showMembership = true }
                            )
                        }
                        // The guide's back action returns to the home item instead of any earlier
                        // screen.
                        3 -> {
                            // 知识指南界面
                            KnowledgeGuideScreen(
                                onBack = {
                                    selectedBottomItem = 0  // 返回主页
                                }
                            )
                        }
                        else -> {
                            // 默认显示信号分析
                            SignalAnalysisScreen()
                        }
                    }
                }
            }
        }
    }
}

/**
 * A stateless tab container whose selected tab and target are owned by the caller. It shows a
 * two-tab row above either the basic or the advanced analysis screen. An index other than 0 or 1
 * leaves the content area empty.
 */
@Composable    
fun AnalysisScreen(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    target: NavigationTarget? = null,
    onNavigationHandled: () -> Unit = {},
    onBack: (() -> Unit)? = null,
    onNavigateToMembership: (() -> Unit)? = null
) {
    // 收到导航目标后通知调用方已处理
    LaunchedEffect(target) {
        // The effect runs after the composition in which target arrived, and
        // AdvancedSignalAnalysisScreen has already received it in that same pass. Clearing it then
        // lets the caller send the same target again later, since null to value is a new key.
        if (target != null) {
            onNavigationHandled()
        }
    }
    
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The TabRow's highlight follows selectedTab. A tab click only reports the index, so
        // nothing changes until the caller updates its state.
        TabRow(
            selectedTabIndex = selectedTab,
            modifier = Modifier.fillMaxWidth()
        ) {
            Tab(
                selected = selectedTab == 0,
                onClick = { onTabSelected(0) },
                text = { Text(stringResource(R.string.basic_signal_analysis)) },
                icon = { Icon(Icons.Default.Analytics, contentDescription = null) }
            )
            Tab(
                selected = selectedTab == 1,
                onClick = { onTabSelected(1) },
                text = { Text(stringResource(R.string.advanced_signal_analysis)) },
                icon = { Icon(Icons.Default.BarChart, contentDescription = null) }
            )
        }

        // 显示内容
        if (selectedTab == 0) {
            // Runs during composition, so it logs on every recomposition of this branch, not only
            // when the screen first appears.
            Log.d("Navigation", "Loading SignalAnalysisScreen")
            // 简单信号分析界面
            SignalAnalysisScreen(
                onBack = onBack
            )
        } else if (selectedTab == 1) {
            // Only the advanced screen receives target and the membership callback. A target sent
            // while tab 0 is active is still cleared by the effect above without being used.
            Log.d("Navigation", "Loading AdvancedSignalAnalysisScreen")
            // 高级信号分析界面
            AdvancedSignalAnalysisScreen(
                onBack = onBack,
                target = target,
                onNavigateToMembership = onNavigateToMembership
            )
        }
    }
}

@Composable
fun getTopBarTitle(bottomItem: Int, analysisTab: Int): String {
    return when (bottomItem) {
        0 -> stringResource(R.string.signal_system_analysis_tool)
        1 -> when (analysisTab) {
            0 -> stringResource(R.string.basic_signal_analysis)
            1 -> stringResource(R.string.advanced_signal_analysis)
            else -> stringResource(R.string.signal_analysis)
        }
        2 -> stringResource(R.string.settings)
        // Unlike the other branches, this title is a hard-coded literal rather than a string
        // resource, so it does not change with the app's locale.
        3 -> "信号与系统公式大全"
        else -> stringResource(R.string.signal_system_analysis_tool)
    }
}
