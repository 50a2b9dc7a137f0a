/*
 * Builds and maintains a most-recent-first list of usage entries, one per action type string,
 * without mutating the lists it is given. addRecentUsage asks createRecentItemFromAction for a
 * fresh entry, removes older entries of the same type, puts the new one first and keeps at most
 * five. For the five known action types, the title and description are drawn at random from fixed
 * label lists and freshly randomised parameter values, so the same action yields different text
 * each time. Timestamps come from System.currentTimeMillis and are turned back into relative
 * labels by formatTimeAgo, while getInitialRecentItems supplies a three-entry starting list.
 */
package com.example.signalandsystemapp.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Functions
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material.icons.filled.Tune
import kotlin.random.Random

object RecentUsageManager {
    // 限制最近使用记录的最大数量
    private val maxRecentItems = 5

    // 添加最近使用记录
    fun addRecentUsage(recentItems: List<RecentUsageItem>, actionType: String): List<RecentUsageItem> {
        val newItem = createRecentItemFromAction(actionType)

        // 过滤掉同类型的最近使用记录，避免重复
        val filteredItems = recentItems.filterNot { it.actionType == actionType }

        // 将新记录添加到列表开头，并限制列表大小
        val updatedItems = (listOf(newItem) + filteredItems).take(maxRecentItems)

        // 添加调试信息
        println("DEBUG: 添加最近使用 - 类型: $actionType")
        println("DEBUG: 原有项目数: ${recentItems.size}")
        println("DEBUG: 过滤后项目数: ${filteredItems.size}")
        println("DEBUG: 最终项目数: ${updatedItems.size}")
        println("DEBUG: 新项目标题: ${newItem.title}")

        return updatedItems
    }

    // 根据操作类型创建最近使用记录
    fun createRecentItemFromAction(actionType: String): RecentUsageItem {
        // ID 与时间戳使用同一时刻
        val currentTime = System.currentTimeMillis()
        // Matches the exact type string; the id is a type prefix plus the shared millisecond
        // value, for example "filter_12345", and any unrecognised type goes to the else branch.
        return when (actionType) {
            "系统响应" -> {
                RecentUsageItem(
                    id = "system_$currentTime",
                    title = "系统响应分析",
                    description = getRandomSignalParams(actionType),
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.Timeline
                )
            }
            "频谱分析" -> {
                RecentUsageItem(
                    id = "spectrum_$currentTime",
                    title = "频谱分析",
                    description = getRandomSignalParams(actionType),
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.Analytics
                )
            }
            "信号生成" -> {
                // Title and description are drawn independently, so a waveform title may come with
                // any of the three parameter kinds.
                val signalType = getRandomSignalType()
                RecentUsageItem(
                    id = "signal_gen_$currentTime",
                    title = signalType,
                    description = getRandomSignalParams(actionType),
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.ShowChart
                )
            }
            "滤波器" -> {
                val filterType = getRandomFilterType()
                RecentUsageItem(
                    id = "filter_$currentTime",
                    title = filterType,
                    description = getRandomSignalParams(actionType),
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.Tune
                )
            }
            "变换" -> {
                val transformType = getRandomTransformType()
                RecentUsageItem(
                    id = "transform_$currentTime",
                    title = transformType,
                    description = getRandomSignalParams(actionType),
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.SwapHoriz
                )
            }
            else -> {
                // Unknown types keep their own string as the title and get fixed description text
                // instead of random parameters.
                RecentUsageItem(
                    id = "unknown_$currentTime",
                    title = actionType,
                    description = "分析完成",
                    timestamp = currentTime,
                    actionType = actionType,
                    icon = Icons.Filled.Analytics
                )
            }
        }
    }

    // 获取随机信号类型
    private fun getRandomSignalType(): String {
        val types = listOf("正弦波生成", "方波生成", "三角波生成", "锯齿波生成", "噪声信号", "脉冲信号")
        return types.random()
    }

    // 获取随机滤波器类型
    private fun getRandomFilterType(): String {
        val types = listOf("低通滤波器", "高通滤波器", "带通滤波器", "带阻滤波器", "巴特沃斯滤波器", "切比雪夫滤波器")
        return types.random()
    }

    // 获取随机变换类型
    private fun getRandomTransformType(): String {
        val types = listOf("拉普拉斯变换", "Z变换", "傅里叶变换", "离散傅里叶变换", "快速傅里叶变换", "小波变换")
        return types.random()
    }

    // 获取随机信号参数描述
    private fun getRandomSignalParams(actionType: String): String {
        // Each branch evaluates all three strings with new random values and then returns one of
        // them at random; integer ranges such as 10..1000 include both ends.
        return when (actionType) {
            "信号生成" -> {
                val params = listOf(
                    "频率: ${(10..1000).random()}Hz",
                    "幅度: ${(1..10).random()}V",
                    "相位: ${(0..360).random()}°"
                )
                params.random()
            }
            "滤波器" -> {
                // Random.nextDouble(0.1, 3.0) lies in [0.1, 3.0), but "%.1f" rounds, so 2.97
                // prints as "3.0"; format uses the default locale, so the decimal separator may
                // differ.
                val params = listOf(
                    "截止频率: ${(100..2000).random()}Hz",
                    "阶数: ${(2..8).random()}阶",
                    "纹波: ${"%.1f".format(Random.nextDouble(0.1, 3.0))}dB"
                )
                params.random()
            }
            "变换" -> {
                val params = listOf(
                    "采样点数: ${listOf(256, 512, 1024, 2048).random()}",
                    "变换类型: ${listOf("正变换", "逆变换").random()}",
                    "精度: ${listOf("单精度", "双精度").random()}"
                )
                params.random()
            }
            "频谱分析" -> {
                val params = listOf(
                    "带宽: ${(100..5000).random()}Hz",
                    "分辨率: ${listOf("1Hz", "10Hz", "100Hz").random()}",
                    "窗函数: ${listOf("汉宁", "汉明", "矩形").random()}"
                )
                params.random()
            }
            "系统响应" -> {
                val params = listOf(
                    "系统类型: ${listOf("一阶", "二阶", "高阶").random()}",
                    "阻尼比: ${"%.1f".format(Random.nextDouble(0.1, 2.0))}",
                    "固有频率: ${(10..1000).random()}Hz"
                )
                params.random()
            }
            else -> "参数已设置"
        }
    }

    // 根据时间戳获取"多久之前"的描述
    fun formatTimeAgo(timestamp: Long): String {
        val now = System.currentTimeMillis()
        // diff is in milliseconds and each bucket uses integer division: 150000 gives 2 minutes
        // and 5400000 gives 1 hour; a timestamp in the future yields a negative diff and falls
        // into the first bucket.
        val diff = now - timestamp

        return when {
            diff < 60 * 1000 -> "刚刚"  // 小于1分钟
            diff < 60 * 60 * 1000 -> "${diff / (60 * 1000)}分钟前"  // 小于1小时
            diff < 24 * 60 * 60 * 1000 -> "${diff / (60 * 60 * 1000)}小时前"  // 小于1天
            else -> "${diff / (24 * 60 * 60 * 1000)}天前"  // 天数
        }
    }

    // 获取初始的最近使用记录
    fun getInitialRecentItems(): List<RecentUsageItem> {
        // One clock read keeps the three offsets consistent; the third entry is exactly 3600000 ms
        // old, so formatTimeAgo puts it in the hours bucket as one hour. Ids are fixed strings
        // rather than timestamp-based, and the transform entry uses the Functions icon where
        // generated transform entries use SwapHoriz.
        val currentTime = System.currentTimeMillis()
        return listOf(
            RecentUsageItem(
                id = "initial_1",
                title = "正弦波分析",
                description = "频率: 50Hz",
                timestamp = currentTime - 600_000, // 10分钟前
                actionType = "信号生成",
                icon = Icons.Filled.ShowChart
            ),
            RecentUsageItem(
                id = "initial_2",
                title = "拉普拉斯变换",
                description = "指数衰减信号",
                timestamp = currentTime - 1_500_000, // 25分钟前
                actionType = "变换",
                icon = Icons.Filled.Functions
            ),
            RecentUsageItem(
                id = "initial_3",
                title = "低通滤波器",
                description = "截止频率: 1kHz",
                timestamp = currentTime - 3_600_000, // 1小时前
                actionType = "滤波器",
                icon = Icons.Filled.Tune
            )
        )
    }
}
