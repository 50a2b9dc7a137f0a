/*
 * Renders the time and signal samples into a bitmap through createSimpleChartBitmap and publishes
 * it through the shared state holder.
 */
package com.example.signalandsystemapp.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * 创建图表Bitmap
 */
internal suspend fun createChartBitmapIfReady(
    timeData: List<Double>,
    signalData: List<Double>,
    lineColor: Color,
    chartBitmap: MutableState<Bitmap?>
) {
    // If either list is empty, the previous bitmap stays in place.
    if (timeData.isNotEmpty() && signalData.isNotEmpty()) {
        chartBitmap.value = createSimpleChartBitmap(
            timeData,
            signalData,
            lineColor
        )
    }
}
