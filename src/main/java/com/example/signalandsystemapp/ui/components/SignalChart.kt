/*
 * Draws a sampled signal as a line chart inside a Compose card, with a touch crosshair, an
 * offscreen bitmap copy that can be saved as a PNG, and a separate key/value parameter panel.
 * SignalChart keeps its state in remembered values: the drag handler writes the hover position and
 * data coordinates, a LaunchedEffect fills the bitmap, and the download routine updates the busy
 * flag and status message. Each draw pass calls drawSignalChart, which maps data linearly into an
 * area inset 40 px on every side and then draws the axes, grid, signal path, labels and crosshair
 * in that order. calculateCoordinatesFromPosition inverts that same mapping for a touch point.
 * createSimpleChartBitmap repeats the drawing on an 800×600 bitmap off the main thread, and
 * downloadChartImage writes it to Downloads/SignalCharts and reports the outcome through
 * callbacks.
 */
package com.example.signalandsystemapp.ui.components

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.signalandsystemapp.R
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.ranges.coerceIn

/**
 * Renders the card. The download button is enabled only while no download is running and a bitmap
 * exists, and the hover card shows only while a drag is active with resolved coordinates. Both
 * lists are read by index in parallel, so they are expected to have equal length.
 */
@Composable
fun SignalChart(
    timeData: List<Double>,
    signalData: List<Double>,
    title: String,
    xLabel: String = stringResource(R.string.time_seconds),
    yLabel: String = stringResource(R.string.amplitude),
    modifier: Modifier = Modifier,
    lineColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = MaterialTheme.colorScheme.surface
) {
    // 拖曳狀態
    val hoverPosition = remember { mutableStateOf<Offset?>(null) }
    // Data-space (time, signal) pair under the finger, or null when the touch falls outside the
    // plot area or the data cannot be mapped.
    val hoverCoordinates = remember { mutableStateOf<Pair<Double, Double>?>(null) }
    val isHovering = remember { mutableStateOf(false) }
    // True while a save is in progress; it disables the button so one download cannot be started
    // on top of another.
    val isDownloading = remember { mutableStateOf(false) }
    // Status text from the last save; null hides the status card.
    val downloadMessage = remember { mutableStateOf<String?>(null) }
    // Offscreen copy of the chart used for saving; it stays null until the LaunchedEffect below
    // has produced it.
    val chartBitmap = remember { mutableStateOf<Bitmap?>(null) }

    val context = LocalContext.current
    // This scope belongs to the composition, so a download launched from it is cancelled if
    // SignalChart leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current

    Card(
        modifier = modifier,
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .padding(16.dp)
        ) {
            // 標題和下載按鈕
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )

                // 下載按鈕
                IconButton(
                    onClick = {
                        if (!isDownloading.value && chartBitmap.value != null) {
                            // downloadSignalChart's chartBitmap.value!! relies on the null check
                            // just above; the condition repeats the button's enabled flag.
                            coroutineScope.launch {
                                downloadSignalChart(context, title, chartBitmap, isDownloading, downloadMessage)
                            }
                        }
                    },
                    enabled = !isDownloading.value && chartBitmap.value != null
                ) {
                    DownloadIndicator(isDownloading)
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // 下載狀態消息
            if (downloadMessage.value != null) {
                // The card colour is chosen by text match: a message containing the localized
                // download_success string gets secondaryContainer, and any other message,
                // including failures, gets errorContainer.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = if (downloadMessage.value!!.contains(stringResource(R.string.download_success)))
                            MaterialTheme.colorScheme.secondaryContainer
                        else
                            MaterialTheme.colorScheme.errorContainer
                    )
                ) {
                    DownloadStatusRow(downloadMessage)
                }
            }

            // 坐標信息顯示
            if (isHovering.value && hoverCoordinates.value != null) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    HoverCoordinatesRow(xLabel, yLabel, hoverCoordinates)
                }
            }

            // 圖表區域
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // pointerInput is keyed on both lists, so the gesture block restarts with the new
                // data when the signal changes instead of keeping the old lists it captured.
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(timeData, signalData) {
                            detectSignalChartDrag(timeData, signalData, hoverPosition, isHovering, hoverCoordinates)
                        }
                ) {
                    // The hover state is read inside the draw lambda, so each drag update redraws
                    // only the canvas and leaves the rest of the composable alone.
                    drawSignalChart(
                        timeData = timeData,
                        signalData = signalData,
                        lineColor = lineColor,
                        size = size,
                        hoverPosition = hoverPosition.value,
                        isHovering = isHovering.value
                    )
                }

                // 生成用於下載的圖表Bitmap
                LaunchedEffect(timeData, signalData, title) {
                    // The effect reruns, cancelling any unfinished run, whenever the data or the
                    // title changes, so the saved image follows the plotted signal.
                    createChartBitmapIfReady(timeData, signalData, lineColor, chartBitmap)
                }

                // Y軸標籤
                Text(
                    text = yLabel,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .offset(x = 8.dp)
                )

                // X軸標籤
                Text(
                    text = xLabel,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = (-8).dp)
                )
            }
        }
    }
}

// 根據觸摸位置計算坐標
internal fun calculateCoordinatesFromPosition(
    position: Offset,
    canvasSize: Size,
    timeData: List<Double>,
    signalData: List<Double>
): Pair<Double, Double>? {
    // Returns null for empty data, so no hover card appears for an empty chart.
    if (timeData.isEmpty() || signalData.isEmpty()) return null

    // The 40f inset has to stay equal to padding in drawSignalChart, or the reported values drift
    // away from the drawn crosshair.
    val chartWidth = canvasSize.width - 2 * 40f
    val chartHeight = canvasSize.height - 2 * 40f

    // 如果觸摸在圖表區域外，返回null
    if (position.x !in 40f..(40f + chartWidth) || position.y !in 40f..(40f + chartHeight)) {
        return null
    }

    // The lists are known to be non-empty here, so min and max come straight from the data.
    val minTime = timeData.minOrNull() ?: 0.0
    val maxTime = timeData.maxOrNull() ?: 1.0
    val minSignal = signalData.minOrNull() ?: -1.0
    val maxSignal = signalData.maxOrNull() ?: 1.0

    val timeRange = maxTime - minTime
    val signalRange = maxSignal - minSignal

    // Flat data draws no chart at all (see drawSignalChart), so there is nothing to map to and the
    // result is null.
    if (timeRange == 0.0 || signalRange == 0.0) return null

    // 將觸摸位置轉換為數據坐標
    val timeRatio = (position.x - 40f) / chartWidth
    // Screen y grows downward, so the ratio is flipped: the top edge (y = 40) maps to maxSignal
    // and the bottom edge maps to minSignal.
    val signalRatio = (1.0 - (position.y - 40f) / chartHeight) // Y軸反轉

    // Example: on an 800×600 canvas the plot is 720×520; a touch at (400, 300) gives ratios
    // 360/720 = 0.5 and 1 − 260/520 = 0.5, so time 0..2 and signal −1..1 yield (1.0, 0.0).
    val time = minTime + timeRatio * timeRange
    val signal = minSignal + signalRatio * signalRange

    return Pair(time, signal)
}

/**
 * Draws nothing unless both lists are non-empty, equal in length and span a non-zero range on both
 * axes; otherwise it draws the full chart.
 */
private fun DrawScope.drawSignalChart(
    timeData: List<Double>,
    signalData: List<Double>,
    lineColor: Color,
    size: Size,
    hoverPosition: Offset? = null,
    isHovering: Boolean = false
) {
    // The equal-size check matters because the loop below indexes both lists with the same i.
    if (timeData.isEmpty() || signalData.isEmpty() || timeData.size != signalData.size) return

    val padding = 40f
    val chartWidth = size.width - 2 * padding
    val chartHeight = size.height - 2 * padding

    // 計算數據範圍
    val minTime = timeData.minOrNull() ?: 0.0
    val maxTime = timeData.maxOrNull() ?: 1.0
    val minSignal = signalData.minOrNull() ?: -1.0
    val maxSignal = signalData.maxOrNull() ?: 1.0

    val timeRange = maxTime - minTime
    val signalRange = maxSignal - minSignal

    // A constant signal or a single time value would divide by zero in the mapping below, so
    // nothing is drawn, not even the axes.
    if (timeRange == 0.0 || signalRange == 0.0) return

    // Axes and grid go first so the signal path lies over them; the crosshair is drawn last so it
    // stays on top.
    drawAxes(padding, chartWidth, chartHeight, size)
    drawGrid(padding, chartWidth, chartHeight, minTime, maxTime, minSignal, maxSignal)

    // 繪製信號線
    val path = androidx.compose.ui.graphics.Path()
    // The first sample starts the path with moveTo; every later sample adds a straight segment, so
    // points are joined in list order, not sorted by time.
    var isFirstPoint = true

    for (i in timeData.indices) {
        // Example: with time 0..2 and a 720 px wide plot, t = 0.5 maps to 40 + 0.25 × 720 = 220
        // px.
        val x = padding + ((timeData[i] - minTime) / timeRange * chartWidth).toFloat()
        // The value is subtracted from the bottom edge, so minSignal lands on the x axis at
        // padding + chartHeight and maxSignal lands at the top edge.
        val y = padding + chartHeight - ((signalData[i] - minSignal) / signalRange * chartHeight).toFloat()

        if (isFirstPoint) {
            path.moveTo(x, y)
            isFirstPoint = false
        } else {
            path.lineTo(x, y)
        }
    }

    // The stroke width is given in dp and converted per draw, so line thickness follows screen
    // density while the 40 px inset does not.
    drawPath(
        path = path,
        color = lineColor,
        style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
    )

    drawAxisLabels(padding, chartWidth, chartHeight, minTime, maxTime, minSignal, maxSignal)

    // The crosshair needs both an active drag and a known position; a lifted finger leaves the
    // last position stored but stops drawing it.
    if (isHovering && hoverPosition != null) {
        drawHoverIndicator(
            hoverPosition = hoverPosition,
            padding = padding,
            chartWidth = chartWidth,
            chartHeight = chartHeight
        )
    }
}

/**
 * Draws a red crosshair through the touch point, with a ring and a white centre where the lines
 * meet.
 */
private fun DrawScope.drawHoverIndicator(
    hoverPosition: Offset,
    padding: Float,
    chartWidth: Float,
    chartHeight: Float
) {
    val indicatorColor = Color.Red.copy(alpha = 0.7f)
    val strokeWidth = 1.5.dp.toPx()
    // The white inner dot uses radius pointRadius − strokeWidth, 4dp − 1.5dp = 2.5dp, so the red
    // ring stays visible around it.
    val pointRadius = 4.dp.toPx()

    // 計算指示線的位置（限制在圖表範圍內）
    val x = hoverPosition.x.coerceIn(padding, padding + chartWidth)
    // Clamping keeps the crosshair on the plot edges when the finger drags past them, even though
    // the coordinate lookup returns null out there.
    val y = hoverPosition.y.coerceIn(padding, padding + chartHeight)

    // 垂直線
    drawLine(
        color = indicatorColor,
        start = Offset(x, padding),
        end = Offset(x, padding + chartHeight),
        strokeWidth = strokeWidth
    )

    // 水平線
    drawLine(
        color = indicatorColor,
        start = Offset(padding, y),
        end = Offset(padding + chartWidth, y),
        strokeWidth = strokeWidth
    )

    // 在交點繪製圓圈
    drawCircle(
        color = indicatorColor,
        radius = pointRadius,
        center = Offset(x, y),
        style = Stroke(width = strokeWidth)
    )

    // 在交點繪製實心小圓點
    drawCircle(
        color = Color.White,
        radius = pointRadius - strokeWidth,
        center = Offset(x, y)
    )
}

/**
 * The x axis runs along the bottom edge of the plot area and the y axis along its left edge; both
 * are 1dp gray lines.
 */
private fun DrawScope.drawAxes(
    padding: Float,
    chartWidth: Float,
    chartHeight: Float,
    size: Size
) {
    val axisColor = Color.Gray
    val strokeWidth = 1.dp.toPx()

    // X軸
    drawLine(
        color = axisColor,
        start = Offset(padding, padding + chartHeight),
        end = Offset(padding + chartWidth, padding + chartHeight),
        strokeWidth = strokeWidth
    )

    // Y軸
    drawLine(
        color = axisColor,
        start = Offset(padding, padding),
        end = Offset(padding, padding + chartHeight),
        strokeWidth = strokeWidth
    )
}

/**
 * Draws four interior lines each way, at 1/5 to 4/5 of the plot; the outer borders come from the
 * axes.
 */
private fun DrawScope.drawGrid(
    padding: Float,
    chartWidth: Float,
    chartHeight: Float,
    minTime: Double,
    maxTime: Double,
    minSignal: Double,
    maxSignal: Double
) {
    val gridColor = Color.LightGray.copy(alpha = 0.3f)
    val strokeWidth = 0.5.dp.toPx()

    // 垂直網格線
    for (i in 1 until 5) {
        // Example: with a 720 px wide plot the vertical lines fall at 184, 328, 472 and 616 px.
        val x = padding + (i * chartWidth / 5)
        drawLine(
            color = gridColor,
            start = Offset(x, padding),
            end = Offset(x, padding + chartHeight),
            strokeWidth = strokeWidth
        )
    }

    // 水平網格線
    for (i in 1 until 5) {
        val y = padding + (i * chartHeight / 5)
        drawLine(
            color = gridColor,
            start = Offset(padding, y),
            end = Offset(padding + chartWidth, y),
            strokeWidth = strokeWidth
        )
    }
}

private fun DrawScope.drawAxisLabels(
    padding: Float,
    chartWidth: Float,
    chartHeight: Float,
    minTime: Double,
    maxTime: Double,
    minSignal: Double,
    maxSignal: Double
) {
    // The paint is built on every draw, and its text size is 28 raw pixels, not scaled by density.
    val paint = android.graphics.Paint().apply {
        color = Color.Black.toArgb()
        textSize = 28f
        isAntiAlias = true
        textAlign = android.graphics.Paint.Align.CENTER
    }

    // Labels are drawn through the platform canvas because DrawScope offers no plain text call
    // that takes an android.graphics.Paint.
    val canvas = drawContext.canvas

    // X軸標籤
    for (i in 0..5) {
        // i / 5 gives 0, 0.2 … 1.0, so six ticks are drawn, including both ends of each axis.
        val normalizedValue = i.toFloat() / 5
        val x = padding + normalizedValue * chartWidth
        val value = minTime + normalizedValue * (maxTime - minTime)

        val label = formatLabel(value)
        drawLine(
            color = Color.Gray,
            start = Offset(x, padding + chartHeight),
            end = Offset(x, padding + chartHeight + 12f),
            strokeWidth = 1.5.dp.toPx()
        )
        // The baseline sits 35 px below the x axis, clear of the 12 px tick line.
        canvas.nativeCanvas.drawText(label, x, padding + chartHeight + 35f, paint)
    }

    // Y軸標籤
    for (i in 0..5) {
        val normalizedValue = i.toFloat() / 5
        val y = padding + chartHeight - normalizedValue * chartHeight
        val value = minSignal + normalizedValue * (maxSignal - minSignal)

        val label = formatLabel(value)
        drawLine(
            color = Color.Gray,
            start = Offset(padding - 12f, y),
            end = Offset(padding, y),
            strokeWidth = 1.5.dp.toPx()
        )
        // Y labels are right-aligned so they end 18 px left of the axis; adding a third of the
        // text size (about 9.3 px at 28 px) lowers the baseline so the digits sit roughly centred
        // on the tick.
        paint.textAlign = android.graphics.Paint.Align.RIGHT
        canvas.nativeCanvas.drawText(label, padding - 18f, y + paint.textSize / 3, paint)
        paint.textAlign = android.graphics.Paint.Align.CENTER
    }
}

/**
 * Picks the precision by magnitude. Examples: 0.0004 → "0", 0.456 → "0.46", 3.14159 → "3.1", 42.7
 * → "43". Negative values follow the same thresholds through abs.
 */
private fun formatLabel(value: Double): String {
    return when {
        // Values very close to zero are shown as a bare "0", which avoids labels such as "-0.00"
        // at the origin.
        abs(value) < 0.001 -> "0"
        abs(value) < 1 -> "%.2f".format(value)
        abs(value) < 10 -> "%.1f".format(value)
        else -> "%.0f".format(value)
    }
}

/**
 * Builds the PNG source image on Dispatchers.Default. It uses the same linear mapping as the
 * screen chart but a fixed 800×600 size, 80 px padding and raw pixel stroke widths.
 */
internal suspend fun createSimpleChartBitmap(
    timeData: List<Double>,
    signalData: List<Double>,
    lineColor: Color
): Bitmap = withContext(Dispatchers.Default) {
    val width = 800
    val height = 600
    // An ARGB_8888 bitmap of 800×600 takes 800 × 600 × 4 = 1,920,000 bytes.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = android.graphics.Canvas(bitmap)

    // 白色背景
    canvas.drawColor(Color.White.toArgb())

    val padding = 80f
    val chartWidth = width - 2 * padding
    val chartHeight = height - 2 * padding

    // For empty or flat data both guards fail and the result is a plain white bitmap.
    if (timeData.isNotEmpty() && signalData.isNotEmpty()) {
        val minTime = timeData.minOrNull() ?: 0.0
        val maxTime = timeData.maxOrNull() ?: 1.0
        val minSignal = signalData.minOrNull() ?: -1.0
        val maxSignal = signalData.maxOrNull() ?: 1.0

        val timeRange = maxTime - minTime
        val signalRange = maxSignal - minSignal

        if (timeRange != 0.0 && signalRange != 0.0) {
            // 繪製坐標軸
            val axisPaint = Paint().apply {
                color = Color.Gray.toArgb()
                strokeWidth = 3f
                isAntiAlias = true
            }

            // With these constants the x axis lies at y = 520 and the plot is 640×440 px.
            val xAxisY = height - padding
            val yAxisX = padding
            canvas.drawLine(yAxisX, xAxisY, width - padding, xAxisY, axisPaint)
            canvas.drawLine(yAxisX, padding, yAxisX, xAxisY, axisPaint)

            // 繪製網格
            val gridPaint = Paint().apply {
                color = android.graphics.Color.LTGRAY
                strokeWidth = 1f
                isAntiAlias = true
            }

            // Each pass draws one vertical and one horizontal line, for example x = 80 + 128·i and
            // y = 80 + 88·i.
            for (i in 1 until 5) {
                val x = padding + (i * chartWidth / 5)
                val y = padding + (i * chartHeight / 5)
                canvas.drawLine(x, padding, x, xAxisY, gridPaint)
                canvas.drawLine(padding, y, width - padding, y, gridPaint)
            }

            // 繪製信號線
            val signalPaint = Paint().apply {
                color = lineColor.toArgb()
                strokeWidth = 4f
                isAntiAlias = true
                style = Paint.Style.STROKE
            }

            val path = Path()
            for (i in timeData.indices) {
                val x = padding + ((timeData[i] - minTime) / timeRange * chartWidth).toFloat()
                // As on screen, larger signal values map to smaller y, so maxSignal lands at y =
                // 80.
                val y = height - padding - ((signalData[i] - minSignal) / signalRange * chartHeight).toFloat()

                if (i == 0) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(x, y)
                }
            }
            canvas.drawPath(path, signalPaint)

            // 繪製標籤
            val labelPaint = Paint().apply {
                color = android.graphics.Color.BLACK
                textSize = 32f
                isAntiAlias = true
                textAlign = Paint.Align.CENTER
            }

            for (i in 0..5) {
                val timeValue = minTime + (i * timeRange / 5)
                val x = padding + (i * chartWidth / 5)
                // Image labels always use two decimals, unlike formatLabel on screen;
                // String.format uses the default locale, so the decimal separator can be a comma.
                canvas.drawText(String.format("%.2f", timeValue), x, height - padding + 50f, labelPaint)
            }

            labelPaint.textAlign = Paint.Align.RIGHT
            for (i in 0..5) {
                val signalValue = minSignal + (i * signalRange / 5)
                val y = height - padding - (i * chartHeight / 5)
                // The 10 px baseline offset lines the digits up roughly with each tick height.
                canvas.drawText(String.format("%.2f", signalValue), padding - 20f, y + 10f, labelPaint)
            }
        }
    }

    bitmap
}

// 下載圖表圖像函數，使用現代MediaStore API
internal suspend fun downloadChartImage(
    context: Context,
    bitmap: Bitmap,
    title: String,
    onDownloadStart: () -> Unit,
    onDownloadComplete: (String) -> Unit
) {
    // onDownloadStart runs on the caller's dispatcher before any I/O. An exception thrown by the
    // start callback or by the write is caught below and reported as a failure.
    try {
        onDownloadStart()

        withContext(Dispatchers.IO) {
            // The timestamp gives a different file name for saves made in different seconds.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Date())
            // Every character outside ASCII letters and digits becomes "_". For example "Sine Wave
            // 1Hz" becomes "Sine_Wave_1Hz", and each non-Latin character also turns into an
            // underscore.
            val safeTitle = title.replace(Regex("[^a-zA-Z0-9]"), "_")
            val fileName = "SignalChart_${safeTitle}_$timestamp.png"

            // 使用MediaStore API保存到公共下載目錄
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the image is inserted as a MediaStore Downloads row whose relative
                // path puts it in Downloads/SignalCharts.
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOWNLOADS + "/SignalCharts")
                }

                // insert returns null when no row could be created, which sends control to the
                // failure branch.
                val uri = context.contentResolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                uri?.let {
                    context.contentResolver.openOutputStream(it)?.use { outputStream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    }

                    // Callbacks switch to Main because they update Compose state from this I/O
                    // context.
                    withContext(Dispatchers.Main) {
                        notifyDownloadSuccess(onDownloadComplete, context)
                    }
                } ?: run {
                    withContext(Dispatchers.Main) {
                        notifyDownloadFailure(onDownloadComplete, context)
                    }
                }
            } else {
                // Android 10以下版本
                val downloadsDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )
                // Before API 29 the file is written directly into the public Downloads directory,
                // creating the SignalCharts subfolder first if it is absent.
                val signalChartsDir = File(downloadsDir, "SignalCharts")

                if (!signalChartsDir.exists()) {
                    signalChartsDir.mkdirs()
                }

                val file = File(signalChartsDir, fileName)
                FileOutputStream(file).use { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                }

                // The scan broadcast asks the media scanner to index the new file so gallery and
                // file apps can see it.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(file)
                context.sendBroadcast(intent)

                withContext(Dispatchers.Main) {
                    notifyDownloadSuccess(onDownloadComplete, context)
                }
            }
        }
    } catch (e: Exception) {
        // The failure text is the localized download_failed string followed by the exception
        // message.
        withContext(Dispatchers.Main) {
            onDownloadComplete(context.getString(R.string.download_failed) + ": ${e.message}")
        }
    }
}

/**
 * Lists each map entry as a row, with the key and a colon on the left and the value on the right,
 * in the map's iteration order under a bold heading; an empty map shows only the heading.
 */
@Composable
fun SignalParametersDisplay(
    parameters: Map<String, String>,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.signal_parameters),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        Spacer(modifier = Modifier.height(8.dp))

        parameters.forEach { (key, value) ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "$key:",
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = value,
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Medium
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}
