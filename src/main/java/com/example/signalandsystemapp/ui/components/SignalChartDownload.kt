/*
 * Adapts chart state holders to downloadChartImage, which needs a non-null bitmap: one callback
 * sets isDownloading, and the other clears it and stores the message.
 */
package com.example.signalandsystemapp.ui.components

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

suspend fun downloadSignalChart(context: Context, title: String, chartBitmap: MutableState<Bitmap?>, isDownloading: MutableState<Boolean>, downloadMessage: MutableState<String?>) =
    downloadChartImage(context, chartBitmap.value!!, title,
        { isDownloading.value = true }, { msg -> isDownloading.value = false; downloadMessage.value = msg })
