/*
 * Draws a card with a caption and one plot bitmap from plotImages, picked by a shared index that
 * counts back from the newest plot.
 */
package com.example.signalandsystemapp.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Index 0 of currentImageIndexState shows the newest plot, the last in plotImages.
 */
@Composable
internal fun plotImagesItem(
    plotImages: List<Bitmap>,
    currentImageIndexState: MutableState<Int>,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
      val imageSize = plotImages.size
      // Reverses the shared index into a list position; with three plots, state 0 gives position 2
      // and state 2 gives position 0.
      val imageIndex = imageSize - 1 - currentImageIndexState.value
      // The caption shows the 1-based list position over the total, so state 0 with three plots
      // reads 3/3.
      Text(text = "图表 ${imageIndex + 1}/${imageSize} (滑动查看更多)", style = MaterialTheme.typography.bodySmall.copy(fontSize = 10.sp), color = Color(0xFF666666), maxLines = 1, modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp))
      // Out-of-range positions draw no image, so an empty list still shows the caption, reading
      // 0/0.
      plotImages.getOrNull(imageIndex)?.let { bitmap ->
        Image(bitmap = bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxWidth())
      }
    }
}
