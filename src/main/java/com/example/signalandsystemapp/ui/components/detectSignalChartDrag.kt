package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 信号图表拖拽检测实现
 */
internal suspend fun PointerInputScope.detectSignalChartDrag(
    timeData: List<Double>,
    signalData: List<Double>,
    hoverPosition: MutableState<Offset?>,
    isHovering: MutableState<Boolean>,
    hoverCoordinates: MutableState<Pair<Double, Double>?>
) {
    // Position is kept by adding each drag delta to the start point, so a null position leaves the
    // coordinates unchanged. Drag end and cancel clear all three states together. Every update
    // recomputes coordinates against the current size.
    detectDragGestures(
        onDragStart = { offset ->
            hoverPosition.value = offset
            isHovering.value = true
            // 计算坐标并更新
            hoverCoordinates.value = calculateCoordinatesFromPosition(
                offset,
                Size(this.size.width.toFloat(), this.size.height.toFloat()),
                timeData,
                signalData
            )
        },
        onDragEnd = {
            isHovering.value = false
            hoverPosition.value = null
            hoverCoordinates.value = null
        },
        onDragCancel = {
            isHovering.value = false
            hoverPosition.value = null
            hoverCoordinates.value = null
        },
        onDrag = { _, dragAmount ->
            hoverPosition.value = hoverPosition.value?.plus(dragAmount)
            // 更新坐标
            hoverPosition.value?.let { position ->
                hoverCoordinates.value = calculateCoordinatesFromPosition(
                    position,
                    Size(this.size.width.toFloat(), this.size.height.toFloat()),
                    timeData,
                    signalData
                )
            }
        }
    )
}
