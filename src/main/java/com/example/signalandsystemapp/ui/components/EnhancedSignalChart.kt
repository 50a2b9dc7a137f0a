/*
 * Draws sampled signals as line charts inside Material cards, using a Compose Canvas. Each of the
 * three composables shows a title, then either a fixed-height plotting box or a centred
 * placeholder text, and passes the raw lists to a DrawScope extension that maps data to pixels.
 * The drawing functions share one layout: a 60dp left margin, 30dp top and right margins, and a
 * bottom edge 60dp above the canvas bottom. They draw a white plot area, then an optional
 * drawChartGrid grid, then two black axes, then a 2dp stroked Path. Values are scaled linearly
 * between their minimum and maximum, with log10 options for the single-signal y axis and the
 * frequency axis.
 */
package com.example.signalandsystemapp.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.log10

/**
 * 增强信号图表组件
 * 支持更多功能和更好的交互性
 */
@Composable
fun EnhancedSignalChart(
    timeData: List<Double>,
    signalData: List<Double>,
    title: String,
    xLabel: String = "时间 (s)",
    yLabel: String = "幅度",
    modifier: Modifier = Modifier,
    lineColor: Color = MaterialTheme.colorScheme.primary,
    showGrid: Boolean = true,
    logScale: Boolean = false, // 是否使用对数刻度
    showDataPoints: Boolean = false // 是否显示数据点
) {
    // The card's outer size comes only from the caller's modifier; the chart box inside it always
    // asks for 350dp of height.
    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface
            )
            
            Spacer(modifier = Modifier.height(12.dp))
            
            // Both lists must be non-empty to reach the canvas. drawEnhancedChart repeats this
            // check, so it also returns early when called directly from another Canvas.
            if (timeData.isNotEmpty() && signalData.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(350.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The Canvas fills the 350dp box, so the DrawScope size seen by
                    // drawEnhancedChart is the box size minus nothing; its margins are measured
                    // from these edges.
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        drawEnhancedChart(
                            timeData, signalData, xLabel, yLabel, lineColor, 
                            showGrid, logScale, showDataPoints
                        )
                    }
                }
            } else {
                // The placeholder keeps the same 350dp height as the chart, so the card does not
                // change size when data arrive or disappear.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(350.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "无数据显示",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * 多信号叠加图表
 */
@Composable
fun MultiSignalChart(
    signals: List<SignalPlotData>,
    title: String,
    xLabel: String = "时间 (s)",
    yLabel: String = "幅度",
    modifier: Modifier = Modifier,
    showGrid: Boolean = true,
    showLegend: Boolean = true
) {
    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface
            )
            
            // The legend is skipped when there are no signals, and the spacer above it goes with
            // it. Otherwise every signal gets a 12dp dot in its own colour, followed by its label.
            if (showLegend && signals.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    signals.forEach { signalData ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                modifier = Modifier
                                    .size(12.dp)
                                    .background(signalData.color, CircleShape)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = signalData.label,
                                fontSize = 12.sp,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(12.dp))
            
            // A single signal with an empty time or value list replaces the whole chart with the
            // placeholder, even when the other signals hold data.
            if (signals.isNotEmpty() && signals.all { it.timeData.isNotEmpty() && it.signalData.isNotEmpty() }) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(350.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        drawMultiSignalChart(signals, xLabel, yLabel, showGrid)
                    }
                }
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(350.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "无数据显示",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * 频域分析图表
 */
@Composable
fun FrequencyChart(
    frequencies: List<Double>,
    magnitude: List<Double>,
    phase: List<Double> = emptyList(),
    title: String,
    modifier: Modifier = Modifier,
    showMagnitude: Boolean = true,
    showPhase: Boolean = false,
    logScale: Boolean = true
) {
    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface
            )
            
            Spacer(modifier = Modifier.height(12.dp))
            
            // The magnitude and phase panels are independent: either, both or neither may appear.
            // Each panel needs non-empty frequencies plus its own non-empty list.
            if (showMagnitude && frequencies.isNotEmpty() && magnitude.isNotEmpty()) {
                Text(
                    text = "幅度响应",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        // The magnitude values are plotted as given, so any conversion to dB must
                        // already be done by the caller.
                        drawFrequencyResponse(frequencies, magnitude, "幅度 (dB)", Color.Blue, logScale)
                    }
                }
            }
            
            // phase defaults to an empty list, so this panel stays hidden unless the caller
            // supplies phase data and also sets showPhase.
            if (showPhase && frequencies.isNotEmpty() && phase.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "相位响应",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(250.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        drawFrequencyResponse(frequencies, phase, "相位 (度)", Color.Red, logScale)
                    }
                }
            }
        }
    }
}

/**
 * 增强图表绘制
 */
fun DrawScope.drawEnhancedChart(
    timeData: List<Double>,
    signalData: List<Double>,
    xLabel: String,
    yLabel: String,
    lineColor: Color,
    showGrid: Boolean,
    logScale: Boolean,
    showDataPoints: Boolean
) {
    if (timeData.isEmpty() || signalData.isEmpty()) return
    
    // Example at density 1 on a 400×350 canvas: left 60, top 30, right 370, bottom 350−60 = 290,
    // so the plot area is 310 wide and 260 high.
    val left = 60.dp.toPx()
    val top = 30.dp.toPx()
    val right = size.width - 30.dp.toPx()
    val bottom = size.height - left
    val chartWidth = right - left
    val chartHeight = bottom - top
    
    // 数据范围
    val xMin = timeData.minOrNull() ?: 0.0
    // Because the caller guarantees non-empty lists, the elvis fallbacks here and below are only
    // reached by an empty list.
    val xMax = timeData.maxOrNull() ?: 1.0
    // Log mode plots each value's magnitude, so its range runs over the magnitudes.
    val yValues = if (logScale) signalData.map { kotlin.math.abs(it) } else signalData
    val yMin = yValues.minOrNull() ?: -1.0
    val yMax = yValues.maxOrNull() ?: 1.0
    
    val xRange = xMax - xMin
    val yRange = if (logScale) {
        // In log mode the range is measured in decades between the largest and smallest magnitude.
        // The 1e-10 floor keeps log10 away from zero. Example: magnitudes 100 and 0.01 give 2 - (-2)
        // = 4 decades, also for a signal running from -100 to 0.01.
        log10(maxOf(kotlin.math.abs(yMax), 1e-10)) - log10(maxOf(kotlin.math.abs(yMin), 1e-10))
    } else {
        // Linear mode uses the plain spread of the signed values. For example, −1 to 1 gives a
        // yRange of 2.
        yMax - yMin
    }
    
    // 绘制背景
    drawRect(
        color = Color.White,
        topLeft = Offset(left, top),
        size = Size(chartWidth, chartHeight)
    )
    
    // 绘制网格
    if (showGrid) {
        // The grid is drawn before the axes so the black axis lines cover the grid lines where
        // they meet.
        drawChartGrid(left, top, right, bottom)
    }
    
    // 绘制坐标轴
    drawLine(
        color = Color.Black,
        start = Offset(left, bottom),
        end = Offset(right, bottom),
        strokeWidth = 2.dp.toPx()
    )
    drawLine(
        color = Color.Black,
        start = Offset(left, top),
        end = Offset(left, bottom),
        strokeWidth = 2.dp.toPx()
    )
    
    // 绘制信号曲线
    if (timeData.size == signalData.size && timeData.size > 1) {
        // The samples are paired by index with the time list, so the curve is only attempted when
        // both lists have the same length and hold at least two samples. Otherwise the chart keeps
        // its axes and shows no curve.
        val path = Path()
        var firstValidPoint = true
        
        for (i in timeData.indices) {
            // The 1e-10 floor stops a division by zero when every time is equal; all points then
            // land on the left axis. Example: times 0..2 and t = 0.5 give 0.25 × 310 + 60 = 137.5.
            val x = ((timeData[i] - xMin) / maxOf(xRange, 1e-10)) * chartWidth + left
            
            // In log mode, magnitudes at or below 1e-10 fall through to the linear expression
            // instead. Log mode measures height in decades above the smallest magnitude. Example:
            // with magnitudes 0.01 to 100, a value of −10 gives 1 − (−2) = 3 decades.
            val normalizedValue = if (logScale && kotlin.math.abs(signalData[i]) > 1e-10) {
                log10(kotlin.math.abs(signalData[i])) - log10(maxOf(kotlin.math.abs(yMin), 1e-10))
            } else {
                (signalData[i] - yMin)
            }
            
            // The y axis is flipped because canvas y grows downward. Example, linear: yMin −1,
            // yRange 2, value 0.5 gives 290 − 0.75 × 260 = 95. The log example above, 3 of 4
            // decades, also lands at 95.
            val y = bottom - (normalizedValue / maxOf(yRange, 1e-10)) * chartHeight
            
            // 确保点在有效范围内
            if (!x.isInfinite() && !x.isNaN() && !y.isInfinite() && !y.isNaN() &&
                x >= left && x <= right &&
                y >= top && y <= bottom) {
                
                // A point outside the plot box is skipped without breaking the path, so the next
                // point inside is joined to the last one by a straight line. If no point passes
                // the check, the path stays empty and nothing is drawn.
                if (firstValidPoint) {
                    path.moveTo(x.toFloat(), y.toFloat())
                    firstValidPoint = false
                } else {
                    path.lineTo(x.toFloat(), y.toFloat())
                }
                
                // 绘制数据点
                if (showDataPoints && i % maxOf(1, timeData.size / 200) == 0) {
                    // Dots are thinned to about 200 per curve. With 1000 samples the stride is
                    // 1000 / 200 = 5, so every fifth index gets a dot. With 150 samples the
                    // integer division gives 0, maxOf raises it to 1, and every point gets a dot.
                    drawCircle(
                        color = lineColor,
                        radius = 2.dp.toPx(),
                        center = Offset(x.toFloat(), y.toFloat())
                    )
                }
            }
        }
        
        // The path is stroked once after the loop, so it is drawn over the dots made inside the
        // loop.
        drawPath(
            path = path,
            color = lineColor,
            style = Stroke(width = 2.dp.toPx())
        )
    }
}

/**
 * 多信号图表绘制
 */
fun DrawScope.drawMultiSignalChart(
    signals: List<SignalPlotData>,
    xLabel: String,
    yLabel: String,
    showGrid: Boolean
) {
    // The layout here repeats drawEnhancedChart's margins, so a single-signal chart and a
    // multi-signal chart of the same size have the same plot area.
    if (signals.isEmpty()) return
    
    val left = 60.dp.toPx()
    val top = 30.dp.toPx()
    val right = size.width - 30.dp.toPx()
    val bottom = size.height - left
    val chartWidth = right - left
    val chartHeight = bottom - top
    
    // 计算所有信号的数据范围
    val allTimeData = signals.flatMap { it.timeData }
    // The ranges are pooled over all signals so every curve shares one pair of axes. Example:
    // signals spanning times 0..1 and 0..2 give xMin 0 and xMax 2, so the first curve ends halfway
    // across.
    val allSignalData = signals.flatMap { it.signalData }
    
    if (allTimeData.isEmpty() || allSignalData.isEmpty()) return
    
    val xMin = allTimeData.minOrNull() ?: 0.0
    val xMax = allTimeData.maxOrNull() ?: 1.0
    val yMin = allSignalData.minOrNull() ?: -1.0
    val yMax = allSignalData.maxOrNull() ?: 1.0
    
    // The 1e-10 floors are applied to the ranges here, not at each division. A constant signal
    // therefore maps to the bottom edge instead of producing NaN.
    val xRange = maxOf(xMax - xMin, 1e-10)
    val yRange = maxOf(yMax - yMin, 1e-10)
    
    // 绘制背景和网格
    drawRect(
        color = Color.White,
        topLeft = Offset(left, top),
        size = Size(chartWidth, chartHeight)
    )
    
    // As in the single chart, the order is background, grid, axes, curves, so each layer is
    // painted over the one before it.
    if (showGrid) {
        drawChartGrid(left, top, right, bottom)
    }
    
    // 绘制坐标轴
    drawLine(
        color = Color.Black,
        start = Offset(left, bottom),
        end = Offset(right, bottom),
        strokeWidth = 2.dp.toPx()
    )
    drawLine(
        color = Color.Black,
        start = Offset(left, top),
        end = Offset(left, bottom),
        strokeWidth = 2.dp.toPx()
    )
    
    // 绘制每个信号
    signals.forEach { signalData ->
        if (signalData.timeData.size == signalData.signalData.size && signalData.timeData.size > 1) {
            // A signal whose lists differ in length, or that holds a single sample, is left out of
            // the plot without notice, while the legend still lists it.
            val path = Path()
            var firstValidPoint = true
            
            for (i in signalData.timeData.indices) {
                // The pooled minimum and maximum contain every sample, so this loop checks only
                // for NaN and infinity, not for the box bounds.
                val x = left + ((signalData.timeData[i] - xMin) / xRange) * chartWidth
                val y = bottom - ((signalData.signalData[i] - yMin) / yRange) * chartHeight
                
                if (!x.isInfinite() && !x.isNaN() && !y.isInfinite() && !y.isNaN()) {
                    if (firstValidPoint) {
                        path.moveTo(x.toFloat(), y.toFloat())
                        firstValidPoint = false
                    } else {
                        path.lineTo(x.toFloat(), y.toFloat())
                    }
                }
            }
            
            // Curves are stroked in list order, so a later signal is painted over an earlier one
            // where they cross.
            drawPath(
                path = path,
                color = signalData.color,
                style = Stroke(width = 2.dp.toPx())
            )
        }
    }
}

/**
 * 频率响应绘制
 */
fun DrawScope.drawFrequencyResponse(
    frequencies: List<Double>,
    data: List<Double>,
    yLabel: String,
    lineColor: Color,
    logScale: Boolean
) {
    // The margins are the same as in the other charts. The 250dp canvas from FrequencyChart yields
    // a 160dp-high plot area (250 − 60 − 30).
    if (frequencies.isEmpty() || data.isEmpty()) return
    
    val left = 60.dp.toPx()
    val top = 30.dp.toPx()
    val right = size.width - 30.dp.toPx()
    val bottom = size.height - left
    val chartWidth = right - left
    val chartHeight = bottom - top
    
    // 数据范围
    val freqMin = frequencies.minOrNull() ?: 0.1
    // These fallbacks are reached only by an empty list, and the early return above excludes that.
    val freqMax = frequencies.maxOrNull() ?: 100.0
    val dataMin = data.minOrNull() ?: -40.0
    val dataMax = data.maxOrNull() ?: 10.0
    
    val freqRange = if (logScale) {
        // In log mode the width spans the decades between the extreme frequencies. Example: 1 to
        // 1000 Hz gives 3 decades. A minimum of zero or below is raised to 1e-10, so a 0 Hz bin
        // with a 1000 Hz maximum makes the span 3 + 10 = 13 decades.
        log10(freqMax) - log10(maxOf(freqMin, 1e-10))
    } else {
        freqMax - freqMin
    }
    // The vertical axis is always linear in the supplied values, whatever logScale says.
    val dataRange = maxOf(dataMax - dataMin, 1e-10)
    
    // 绘制背景和网格
    drawRect(
        color = Color.White,
        topLeft = Offset(left, top),
        size = Size(chartWidth, chartHeight)
    )
    
    // Unlike the other two charts, this function always draws the grid; it takes no showGrid flag.
    drawChartGrid(left, top, right, bottom)
    
    // 绘制坐标轴
    drawLine(
        color = Color.Black,
        start = Offset(left, bottom),
        end = Offset(right, bottom),
        strokeWidth = 2.dp.toPx()
    )
    drawLine(
        color = Color.Black,
        start = Offset(left, top),
        end = Offset(left, bottom),
        strokeWidth = 2.dp.toPx()
    )
    
    // 绘制频响曲线
    if (frequencies.size == data.size && frequencies.size > 1) {
        val path = Path()
        var firstValidPoint = true
        
        for (i in frequencies.indices) {
            // The per-point offset uses the same floor as the range, so the minimum frequency sits
            // on the left axis. Example: with 1 to 1000 Hz, 10 Hz gives 1 decade, which is one
            // third of the width.
            val freqValue = if (logScale) {
                log10(maxOf(frequencies[i], 1e-10)) - log10(maxOf(freqMin, 1e-10))
            } else {
                frequencies[i] - freqMin
            }
            
            val x = left + (freqValue / maxOf(freqRange, 1e-10)) * chartWidth
            // Example: data −40 to 10 dB gives a dataRange of 50, and −15 dB sits halfway up the
            // plot area.
            val y = bottom - ((data[i] - dataMin) / dataRange) * chartHeight
            
            // Points are filtered only for NaN and infinity. A frequency below freqMin cannot
            // occur here, because freqMin is the list minimum.
            if (!x.isInfinite() && !x.isNaN() && !y.isInfinite() && !y.isNaN()) {
                if (firstValidPoint) {
                    path.moveTo(x.toFloat(), y.toFloat())
                    firstValidPoint = false
                } else {
                    path.lineTo(x.toFloat(), y.toFloat())
                }
            }
        }
        
        drawPath(
            path = path,
            color = lineColor,
            style = Stroke(width = 2.dp.toPx())
        )
    }
}

/**
 * 绘制图表网格
 */
fun DrawScope.drawChartGrid(left: Float, top: Float, right: Float, bottom: Float) {
    // Half-transparent light grey keeps the grid behind the curve without hiding it. The same
    // colour is used for both directions.
    val gridColor = Color.LightGray.copy(alpha = 0.5f)
    val width = right - left
    val height = bottom - top
    
    // 垂直网格线
    for (i in 1..9) {
        // The plot width is split into 10 columns, and only the 9 inner lines are drawn; the left
        // axis covers the first edge. Example: a 310px width gives a line every 31px.
        val x = left + (width / 10) * i
        drawLine(
            color = gridColor,
            start = Offset(x, top),
            end = Offset(x, bottom),
            strokeWidth = 1.dp.toPx()
        )
    }
    
    // 水平网格线
    for (i in 1..7) {
        // The plot height is split into 8 rows, and only the 7 inner lines are drawn, leaving the
        // bottom edge to the x axis and the top edge to the end of the white background.
        val y = top + (height / 8) * i
        drawLine(
            color = gridColor,
            start = Offset(left, y),
            end = Offset(right, y),
            strokeWidth = 1.dp.toPx()
        )
    }
}
