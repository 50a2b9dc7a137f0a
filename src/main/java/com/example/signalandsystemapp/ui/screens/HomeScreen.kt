/*
 * Builds the home tab: a statistics card, a row of five quick-action cards, entries to other
 * screens, and the recent-usage list. Statistics and recent usage live in two file-level holders,
 * so every HomeScreen instance shares them for the life of the process. Each holder is replaced
 * with a new value returned by StatisticsManager or RecentUsageManager rather than edited in
 * place. The problem solver is swapped in inside this composable instead of being reached through
 * a navigation callback.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.signalandsystemapp.R

// Held at file level, not in remember: MainNavigationScreen's Crossfade drops HomeScreen's
// remembered state whenever another tab opens, and every quick action opens the analysis tab.
private val homeStatistics = mutableStateOf(StatisticsManager.getInitialStats())
/**
 * Both holders take the managers' initial values once, when the top-level properties are first
 * initialised. Nothing here saves them, so they start over after the process is recreated.
 */
private val homeRecentUsage = mutableStateOf(RecentUsageManager.getInitialRecentItems())

/**
 * 主页：学习统计、快捷操作、各页面和问题求解的入口，以及最近使用。
 * A quick action, or a recent item of that action, is counted in the statistics and put first in
 * the recent list before onQuickAction hands its name to the caller.
 */
@Composable
fun HomeScreen(
    onNavigateToSignalAnalysis: () -> Unit,
    onNavigateToAdvancedAnalysis: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToKnowledgeGuide: () -> Unit,
    onQuickAction: (String) -> Unit
) {
    // The problem solver opens in place of the home content; back returns to it.
    var showSolver by remember { mutableStateOf(false) }
    // The early return skips the rest of the body, so while the solver is shown none of the home
    // content is composed. The BackHandler exists only in this branch, so elsewhere back goes to
    // outer handlers.
    if (showSolver) {
        BackHandler { showSolver = false }
        SignalSolutionScreen()
        return
    }

    // Each manager call takes the current value and returns a replacement that is assigned back.
    // Writing to a holder redraws every composable that reads it.
    fun runAction(actionName: String) {
        homeStatistics.value = StatisticsManager.updateStatsForAction(homeStatistics.value, actionName)
        homeRecentUsage.value = RecentUsageManager.addRecentUsage(homeRecentUsage.value, actionName)
        onQuickAction(actionName)
    }

    // The names are the ones MainNavigationScreen, RecentUsageManager and StatisticsManager match on.
    val quickActions = listOf(
        QuickAction("信号生成", Icons.Filled.ShowChart) { runAction("信号生成") },
        QuickAction("滤波器", Icons.Filled.Tune) { runAction("滤波器") },
        QuickAction("变换", Icons.Filled.SwapHoriz) { runAction("变换") },
        QuickAction("系统响应", Icons.Filled.Timeline) { runAction("系统响应") },
        QuickAction("频谱分析", Icons.Filled.Analytics) { runAction("频谱分析") }
    )
    // Reading .value here subscribes this composable to the holders, so the writes in runAction
    // redraw the statistics card and the recent list.
    val statistics = homeStatistics.value
    // The list is rebuilt on every recomposition, and a recent item's click replays its actionType
    // through runAction. formatTimeAgo runs only during composition, so the time text changes only
    // when something recomposes.
    val recentItems = homeRecentUsage.value.map { usage ->
        RecentItem(
            title = usage.title,
            subtitle = usage.description,
            time = RecentUsageManager.formatTimeAgo(usage.timestamp),
            icon = usage.icon,
            onClick = { runAction(usage.actionType) }
        )
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
            ) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(stringResource(R.string.learning_statistics), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    // Each line fills a string resource with a single statistic as its format
                    // argument.
                    Text(stringResource(R.string.today_analysis, statistics.todayAnalysis))
                    Text(stringResource(R.string.weekly_study_minutes, statistics.weeklyStudyMinutes))
                    Text(stringResource(R.string.completed_chapters, statistics.completedChapters))
                }
            }
        }

        item {
            Text(stringResource(R.string.quick_actions), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
        item {
            // Every card gets weight 1f, so the five share the row width equally. maxLines = 1
            // keeps each title on a single line.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                quickActions.forEach { action ->
                    Card(onClick = action.onClick, modifier = Modifier.weight(1f)) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(action.icon, contentDescription = null)
                            Text(action.title, style = MaterialTheme.typography.labelSmall, maxLines = 1)
                        }
                    }
                }
            }
        }

        item { HomeEntry(stringResource(R.string.basic_signal_analysis), Icons.Filled.ShowChart, onNavigateToSignalAnalysis) }
        item { HomeEntry(stringResource(R.string.advanced_signal_analysis), Icons.Filled.BarChart, onNavigateToAdvancedAnalysis) }
        // Unlike the other entries, this one flips local state instead of calling a navigation
        // callback.
        item { HomeEntry(stringResource(R.string.problem_solver), Icons.Filled.Psychology) { showSolver = true } }
        item { HomeEntry(stringResource(R.string.knowledge_guide), Icons.AutoMirrored.Filled.MenuBook, onNavigateToKnowledgeGuide) }
        item { HomeEntry(stringResource(R.string.settings), Icons.Filled.Settings, onNavigateToSettings) }

        item {
            Text(stringResource(R.string.history), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
        // No key is given, so items are keyed by position. When an item moves to the front, each
        // slot recomposes with different data.
        items(recentItems) { recent ->
            Card(onClick = recent.onClick, modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(recent.icon, contentDescription = null)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(recent.title, style = MaterialTheme.typography.bodyLarge)
                        Text(recent.subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    Text(recent.time, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/* 一个页面入口：图标和标题，点击进入 */
@Composable
private fun HomeEntry(title: String, icon: ImageVector, onClick: () -> Unit) {
    // The icon has no content description, and the title beside it carries the meaning.
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null)
            Spacer(Modifier.width(12.dp))
            Text(title, style = MaterialTheme.typography.titleMedium)
        }
    }
}
